/*
 * Drives the phone-binding screen through several steps: requesting an SMS code, its resend lock
 * while the countdown runs, a wrong code, and the right code read back with smsCode. It also
 * checks the empty-field checks that run before any request.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.PhoneBindingActivity;
import jin.example.migj.http.SharedPreferencesMgr;

public class PhoneBindingTest extends AppTest {

	@Test
	public void bindsThePhoneWithTheSmsCode() {
		PhoneBindingActivity page = start(PhoneBindingActivity.class);
		type(page, R.id.phone_binding, "13912345678");
		click(page, R.id.phone_binding_get);
		waitForToast("验证码已发送");
		// After the code is sent, the button counts down. "58" shows that the counter is running,
		// and a second click during the countdown is refused with the resend toast.
		waitFor(() -> text(page, R.id.phone_binding_get).equals("58"));
		assertEquals("58", text(page, R.id.phone_binding_get));
		click(page, R.id.phone_binding_get);
		assertEquals("60s后重新发送验证码", ShadowToast.getTextOfLatestToast());

		type(page, R.id.phone_binding_code, "000000");
		click(page, R.id.binding);
		waitForToast("验证码错误");
		// A wrong code keeps the screen open, so the user can retry on the same screen.
		assertFalse(page.isFinishing());

		type(page, R.id.phone_binding_code, smsCode("13912345678"));
		click(page, R.id.binding);
		waitForToast("手机绑定成功");
		// On success the stored "username_building" becomes "1" and the screen closes.
		assertEquals("1", SharedPreferencesMgr.getString("username_building", ""));
		assertTrue(page.isFinishing());
	}

	@Test
	public void refusesEmptyFields() {
		PhoneBindingActivity page = start(PhoneBindingActivity.class);
		// With no phone typed, the empty-phone check fires before any code is requested.
		click(page, R.id.phone_binding_get);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.phone_binding, "13912345678");
		click(page, R.id.binding);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
	}
}
