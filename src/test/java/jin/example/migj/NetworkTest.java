/*
 * Covers the two failure paths of the app's requests. With the server stopped, screens show a
 * timeout toast and the bill screen still shows its fallback view. With no active network, the
 * connection check stops the request before it is sent and shows the check-network toast at once.
 * The last test only drives screens through their whole lifecycle, so that their analytics calls
 * must not throw.
 */
package jin.example.migj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.MaintenanceActivity;
import jin.example.migj.activity.PropertyActivity;
import jin.example.migj.activity.RepairActivity;
import jin.example.migj.activity.UpdatePwdActivity;
import jin.example.migj.activity.WiFiPwdActivity;
import jin.example.migj.activity.news.BillActivity;

public class NetworkTest extends AppTest {

	@Test
	public void unreachableServerShowsTheTimeOutToast() {
		// Stopping the server makes every request fail. The property and bill screens share one
		// timeout text, while the maintenance screen uses another wording.
		server.stop();
		start(PropertyActivity.class);
		waitForToast("网路访问超时，请检查你的网络");
		BillActivity bills = start(BillActivity.class);
		waitForToast("网路访问超时，请检查你的网络");
		assertTrue(shown(bills, R.id.bill_one));
		start(MaintenanceActivity.class);
		waitForToast("网络连接超时，请检查网络");
	}

	@Test
	public void withoutANetworkNothingIsSent() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connection check fail before any request, so the toast
		// exists right after the click and no waitFor is needed.
		shadowOf(manager).setActiveNetworkInfo(null);
		UpdatePwdActivity page = start(UpdatePwdActivity.class);
		click(page, R.id.sure);
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		BillActivity bills = start(BillActivity.class);
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(bills, R.id.bill_one));
	}

	@Test
	public void analyticsRunUnderTheScreensThatCallIt() {
		for (Class<? extends Activity> page : Arrays.asList(RepairActivity.class, UpdatePwdActivity.class,
				WiFiPwdActivity.class, BillActivity.class)) {
			// Has no asserts: the test passes only if setup, pause, stop and destroy raise nothing
			// on each of the four screens.
			Robolectric.buildActivity(page).setup().pause().stop().destroy();
		}
	}
}
