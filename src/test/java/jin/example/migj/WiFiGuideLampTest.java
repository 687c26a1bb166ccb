/*
 * Covers several screens and adapters: the WiFi list for the rooms the tenant has bound, with
 * tap-to-copy of a password, and adapter row reuse that must clear old text. It also covers the
 * empty image for a tenant without rooms, the guide page loaded under its title, and how
 * LampAdapter picks the name a row shows.
 */
package jin.example.migj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jin.example.migj.activity.WiFiPwdActivity;
import jin.example.migj.activity.news.GuideActivity;
import jin.example.migj.adapter.LampAdapter;
import jin.example.migj.adapter.WiFiPwdAdapter;
import jin.example.migj.entty.DeviceEntty;
import jin.example.migj.entty.WiFiEntty;
import jin.example.migj.http.SharedPreferencesMgr;

public class WiFiGuideLampTest extends AppTest {

	@Test
	public void wifiListShowsTheRoomsPasswordsAndTapCopiesIt() {
		WiFiPwdActivity page = start(WiFiPwdActivity.class);
		ListView list = (ListView) page.findViewById(R.id.wifiList);
		// One row is expected, for the single room bound to the default user.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("阳光公寓", text(page, R.id.housesText));
		assertEquals("101", text(page, R.id.suiteText));
		String password = text(page, R.id.wifiPwd);
		assertFalse(password.isEmpty());
		assertFalse(shown(page, R.id.emptyImg));
		// Tapping the password area copies the shown password to the clipboard.
		click(page, R.id.pwdLayout);
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void recycledWifiRowShowsNothingOfThePreviousEntry() {
		Context context = RuntimeEnvironment.getApplication();
		WiFiEntty full = new WiFiEntty();
		full.setSuite("101");
		full.setHouses("阳光公寓");
		full.setWifiName("Sun-101");
		full.setWifiPwd("sun12345");
		// The second entry is left blank, so rendering it into the first entry's view checks that
		// a reused row overwrites every field instead of keeping old text.
		WiFiPwdAdapter adapter = new WiFiPwdAdapter(context, Arrays.asList(full, new WiFiEntty()));
		FrameLayout parent = new FrameLayout(context);
		// The view built for position 0 is passed back as the convertView for position 1.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		for (int id : new int[] { R.id.suiteText, R.id.housesText, R.id.wifiName, R.id.wifiPwd }) {
			assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
		}
		row.findViewById(R.id.pwdLayout).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The blank entry copies an empty string, not the earlier "sun12345".
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void wifiWithoutRoomsShowsTheEmptyImage() {
		// User "9" has no bound rooms, so the empty image shows and the list is hidden.
		SharedPreferencesMgr.setString("id", "9");
		WiFiPwdActivity page = start(WiFiPwdActivity.class);
		waitFor(() -> shown(page, R.id.emptyImg));
		assertTrue(shown(page, R.id.emptyImg));
		assertFalse(shown(page, R.id.wifiList));
	}

	@Test
	public void guideLoadsItsPageUnderItsTitle() {
		GuideActivity page = start(GuideActivity.class);
		assertEquals("新手引导", text(page, R.id.web_title));
		// The web view must have loaded the fixed guide address.
		assertEquals("http://tenantservice.example/novice_boot/novice_boot.php",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * Fills only the name and the two type fields that LampAdapter's naming reads in these tests.
	 */
	private static DeviceEntty device(String name, String typeId, String typeIds) {
		DeviceEntty device = new DeviceEntty();
		device.setName(name);
		device.setTypeId(typeId);
		device.setTypeIds(typeIds);
		return device;
	}

	@Test
	public void lampRowsShowTheNameListEntryOfTheirTypeOrTheirOwnName() {
		Context context = RuntimeEnvironment.getApplication();
		// kitchen's typeIds "7" matches the name entry whose typeId is "7", so its row shows that
		// entry's name. hall's "8" matches nothing, so its own name is used.
		DeviceEntty kitchen = device("灯1", null, "7");
		DeviceEntty hall = device("灯2", null, "8");
		LampAdapter adapter = new LampAdapter(context, Arrays.asList(kitchen, hall),
				Arrays.asList(device("厨房灯", "7", null)));
		FrameLayout parent = new FrameLayout(context);
		View row = adapter.getView(0, null, parent);
		assertEquals("厨房灯", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The row's stateLayout is tagged under key_recId with the very DeviceEntty that the row
		// shows.
		assertSame(kitchen, row.findViewById(R.id.stateLayout).getTag(R.id.key_recId));
		// Reusing kitchen's row for hall shows "灯2", so the matched name does not carry over.
		assertEquals("灯2", ((TextView) adapter.getView(1, row, parent).findViewById(R.id.name)).getText().toString());
		// With an empty name list, every row falls back to the device's own name.
		LampAdapter noNames = new LampAdapter(context, Arrays.asList(hall), Arrays.<DeviceEntty>asList());
		assertEquals("灯2", ((TextView) noNames.getView(0, null, parent).findViewById(R.id.name)).getText().toString());
	}
}
