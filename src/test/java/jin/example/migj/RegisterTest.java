/*
 * Checks registration: requesting an SMS code with its countdown and resend lock, registering with
 * the code read back through smsCode, the local field checks in their order, and a wrong code
 * refused by the server. On success the app stores the new user's data and keeps the previously
 * stored username under a separate key.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.LoginActivity;
import jin.example.migj.activity.RegisterActivity;
import jin.example.migj.http.SharedPreferencesMgr;

public class RegisterTest extends AppTest {

	/**
	 * Starts a fresh screen on each call, so every case begins with empty fields and no countdown.
	 */
	private RegisterActivity fill(String phone, String pass, String pass2, String code) {
		RegisterActivity page = start(RegisterActivity.class);
		type(page, R.id.register_phone, phone);
		type(page, R.id.register_pass, pass);
		type(page, R.id.register_pass2, pass2);
		type(page, R.id.register_code, code);
		return page;
	}

	@Test
	public void registersWithTheSmsCodeAndOpensLogin() {
		// Preset so the test can see this value move to "logusername" when registration overwrites
		// "username".
		SharedPreferencesMgr.setString("username", "13800000000");
		RegisterActivity page = fill("13912345678", "secret1", "secret1", "");
		click(page, R.id.register_get);
		waitForToast("验证码发送成功，请注意查收");
		waitFor(() -> text(page, R.id.register_get).equals("58"));
		assertEquals("58", text(page, R.id.register_get));
		click(page, R.id.register_get);
		assertEquals("60s后重新发送验证码", ShadowToast.getTextOfLatestToast());

		type(page, R.id.register_code, smsCode("13912345678"));
		click(page, R.id.register);
		waitForToast("注册成功");
		assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
		assertTrue(page.isFinishing());
		// The server answers with the new user id "2" and binding "0". "username" takes the new
		// phone number, and the earlier value stays under "logusername".
		assertEquals("2", SharedPreferencesMgr.getString("id", ""));
		assertEquals("0", SharedPreferencesMgr.getString("binding", ""));
		assertEquals("13912345678", SharedPreferencesMgr.getString("username", ""));
		assertEquals("13800000000", SharedPreferencesMgr.getString("logusername", ""));
	}

	@Test
	public void refusesEachBadField() {
		// Each row holds the phone, password, confirmation, code and the expected toast. Each row
		// breaks exactly one rule, and every field before the broken one is valid. For example,
		// "12345" has 5 characters and fails the length rule before the two passwords are
		// compared.
		String[][] cases = {
				{ "", "secret1", "secret1", "1", "手机号不能为空" },
				{ "13912345678", "", "secret1", "1", "密码不能为空" },
				{ "13912345678", "12345", "12345", "1", "密码的长度不能小于6位" },
				{ "13912345678", "secret1", "", "1", "密码确认不能为空" },
				{ "13912345678", "secret1", "secret2", "1", "两次密码输入不一致" },
				{ "13912345678", "secret1", "secret1", "", "验证码不能为空" } };
		for (String[] c : cases) {
			click(fill(c[0], c[1], c[2], c[3]), R.id.register);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		click(fill("", "", "", ""), R.id.register_get);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// "12345678901" has eleven digits but 2 as its second digit, so it fails the format check
		// locally. The null from smsCode shows that no code was requested.
		click(fill("12345678901", "", "", ""), R.id.register_get);
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(smsCode("12345678901"));
	}

	@Test
	public void wrongCodeShowsTheServersText() {
		RegisterActivity page = fill("13912345678", "secret1", "secret1", "000000");
		click(page, R.id.register);
		waitForToast("验证码错误");
		assertFalse(page.isFinishing());
		// The stored id keeps its earlier value "1", so a refused registration stores nothing.
		assertEquals("1", SharedPreferencesMgr.getString("id", ""));
	}
}
