/*
 * Starts the home screen from the package's launch intent, so the manifest's launcher entry must
 * resolve to MainActivity. It then clicks each entry button in turn and checks which activity that
 * click starts. Last, it checks that the room code field is trimmed and passed to the binding
 * screen as the "bindingCode" extra.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jin.example.migj.activity.BindingRoomActivity;
import jin.example.migj.activity.EditNameActivity;
import jin.example.migj.activity.PhoneBindingActivity;
import jin.example.migj.activity.PropertyActivity;
import jin.example.migj.activity.RegisterActivity;
import jin.example.migj.activity.RepairActivity;
import jin.example.migj.activity.UpdatePwdActivity;
import jin.example.migj.activity.WiFiPwdActivity;
import jin.example.migj.activity.news.BillActivity;
import jin.example.migj.activity.news.GuideActivity;
import jin.example.migj.activity.news.MainActivity;

public class HomeTest extends AppTest {

	@Test
	public void launcherShowsAnEntryForEachScreenAndTheRoomCodeField() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jin.example.migj");
		MainActivity home = start(MainActivity.class, launch);
		// ids and pages are parallel arrays: the i-th button must start the i-th class, so both
		// arrays must keep the same order and length.
		int[] ids = { R.id.home_register, R.id.home_bill, R.id.home_property, R.id.home_repair, R.id.home_wifi,
				R.id.home_guide, R.id.home_pwd, R.id.home_name, R.id.home_phone };
		Class<?>[] pages = { RegisterActivity.class, BillActivity.class, PropertyActivity.class, RepairActivity.class,
				WiFiPwdActivity.class, GuideActivity.class, UpdatePwdActivity.class, EditNameActivity.class,
				PhoneBindingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(home, ids[i]);
			// The started intent is read right after each click, so each button is matched only
			// with the activity that its own click opened.
			assertEquals(pages[i].getName(), nextStarted(home).getComponent().getClassName());
		}
		// The spaces around "A102" check that the code is trimmed before it becomes the extra.
		type(home, R.id.home_code, " A102 ");
		click(home, R.id.home_binding);
		Intent binding = nextStarted(home);
		assertEquals(BindingRoomActivity.class.getName(), binding.getComponent().getClassName());
		assertEquals("A102", binding.getStringExtra("bindingCode"));
	}
}
