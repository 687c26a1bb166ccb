/*
 * Covers the room-binding screen, opened either with a typed room code or with the text of a
 * scanned QR code. It checks the room number the screen loads, the payment section shown by the
 * first-payment switch, and what pressing bind does on success, on a refusal and for an unknown
 * code. Each test builds the screen through open, then polls with waitFor, because the room data
 * arrives after the screen has started.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import android.widget.ToggleButton;

import org.junit.Test;

import jin.example.migj.activity.BindingRoomActivity;
import jin.example.migj.activity.news.MainActivity;
import jin.example.migj.fragment.HomePageFragment;
import jin.example.migj.http.SharedPreferencesMgr;

public class BindingRoomTest extends AppTest {

	/**
	 * The extra's name picks the input path: "bindingCode" carries a room code, and "bindingStr"
	 * carries the scanned JSON text.
	 */
	private BindingRoomActivity open(String extra, String value) {
		return start(BindingRoomActivity.class, intent(BindingRoomActivity.class).putExtra(extra, value));
	}

	@Test
	public void roomCodeShowsTheRoomAndBindsIt() {
		BindingRoomActivity page = open("bindingCode", "B201");
		waitFor(() -> text(page, R.id.binding_roomnum).equals("201"));
		assertEquals("201", text(page, R.id.binding_roomnum));
		// The next-payment section starts hidden, and only checking the first-payment toggle
		// reveals it together with the binding section.
		assertFalse(shown(page, R.id.nextPay_layou));
		((ToggleButton) page.findViewById(R.id.binding_frist)).setChecked(true);
		assertTrue(shown(page, R.id.nextPay_layou));
		assertTrue(shown(page, R.id.binding_layou));

		click(page, R.id.binding);
		waitForToast("绑定套间成功");
		// On success the building id "2" is stored, the main screen is started and
		// HomePageFragment's static isRoom flag is set.
		assertEquals("2", SharedPreferencesMgr.getString("roomBuilding_id", ""));
		assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		assertTrue(HomePageFragment.isRoom);
	}

	@Test
	public void qrTextShowsTheRoomAndARefusedBindingShowsTheServersText() {
		// Sets user id "2", so the bind request is sent for that user. The test expects a refusal,
		// and the server's own text must appear as the toast.
		SharedPreferencesMgr.setString("id", "2");
		BindingRoomActivity page = open("bindingStr", "{\"suites_id\":1}");
		waitFor(() -> text(page, R.id.binding_roomnum).equals("101"));
		assertEquals("101", text(page, R.id.binding_roomnum));
		click(page, R.id.binding);
		waitForToast("用户不存在");
		// A refused binding must store nothing, so the default "" comes back.
		assertEquals("", SharedPreferencesMgr.getString("roomBuilding_id", ""));
	}

	@Test
	public void unknownRoomCodeIsRefusedAndTheScreenCloses() {
		BindingRoomActivity page = open("bindingCode", "Z999");
		// "Z999" matches no room, so the screen shows the rejection toast and finishes itself.
		waitForToast("套间码不合格");
		assertTrue(page.isFinishing());
	}
}
