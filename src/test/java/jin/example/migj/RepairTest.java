/*
 * Checks the repair screen. It loads the tenant's bound rooms into a picker shown as
 * "building——room", refuses a submit without a repair type, and adds a repair once a type and a
 * text are given. The records screen then lists that repair with the untreated icon above the
 * processed one already there. A tenant without rooms sees the no-data text, gets no picker and
 * sees the empty view.
 */
package jin.example.migj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.MaintenanceActivity;
import jin.example.migj.activity.RepairActivity;
import jin.example.migj.http.SharedPreferencesMgr;

public class RepairTest extends AppTest {

	/**
	 * Returns the drawable resource that the state icon was created from, so rows are compared by
	 * resource id.
	 */
	private static int icon(ListView list, int row) {
		ImageView state = (ImageView) list.getChildAt(row).findViewById(R.id.stateImg);
		return shadowOf(state.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void repairOfThePickedRoomIsAddedAndListedWithItsState() throws Exception {
		// Binds room 2 to user 1 first, so the picker holds two rooms and scrolling can reach 102.
		post("/index.php/bang/contract", "{\"id\":\"1\",\"suites_id\":2,\"remark\":1}");
		RepairActivity page = start(RepairActivity.class);
		waitFor(() -> text(page, R.id.repair_text).equals("阳光公寓——101"));
		assertEquals("阳光公寓——101", text(page, R.id.repair_text));
		click(page, R.id.repair_sure);
		assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());

		click(page, R.id.repair_text);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Dragging the picker by 40 pixels moves the selection from 101 to 102 before the confirm
		// button is pressed.
		drag(popup.getContentView().findViewById(R.id.pickerscrlllview), 100, 40);
		popup.getContentView().findViewById(R.id.picker_yes).performClick();
		assertEquals("阳光公寓——102", text(page, R.id.repair_text));
		assertFalse(popup.isShowing());

		click(page, R.id.repair_waterche);
		type(page, R.id.repair_edit, "水管漏水");
		click(page, R.id.repair_sure);
		waitForToast("报修成功");
		// The screen finishes after a successful repair. The record link is then clicked only to
		// capture the intent it starts.
		assertTrue(page.isFinishing());

		click(page, R.id.recordText);
		// The records screen is started from the captured intent, so it gets whatever extras the
		// link sends.
		MaintenanceActivity records = start(MaintenanceActivity.class, nextStarted(page));
		ListView list = (ListView) records.findViewById(R.id.maintenance_list);
		// Two rows are expected: row 0 is the new untreated repair, and row 1 is the processed
		// one.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("水管漏水", text(records, R.id.content));
		assertEquals("102", text(records, R.id.maintenance_roomname));
		assertEquals(R.drawable.untreated, icon(list, 0));
		assertEquals(R.drawable.processed, icon(list, 1));
		assertFalse(shown(records, R.id.mymaintenance_one));
	}

	@Test
	public void tenantWithoutRoomsOrRepairsSeesNoDataAndTheEmptyView() {
		// User "9" has no bound rooms and no repairs.
		SharedPreferencesMgr.setString("id", "9");
		RepairActivity page = start(RepairActivity.class);
		waitForToast("暂无数据");
		assertEquals("暂无数据", text(page, R.id.repair_text));
		click(page, R.id.repair_text);
		// Clicking the no-data text must not open a picker.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		MaintenanceActivity records = start(MaintenanceActivity.class);
		waitFor(() -> shown(records, R.id.mymaintenance_one));
		assertTrue(shown(records, R.id.mymaintenance_one));
	}
}
