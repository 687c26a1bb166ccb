/*
 * Checks changing the password. The server compares the old password, so "123456" works once and
 * is refused afterwards. Characters that have a meaning in form encoding must arrive intact. The
 * empty, short and mismatched checks run locally.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.UpdatePwdActivity;

public class UpdatePwdTest extends AppTest {

	private UpdatePwdActivity submit(String old, String pass1, String pass2) {
		UpdatePwdActivity page = start(UpdatePwdActivity.class);
		type(page, R.id.oldpass, old);
		type(page, R.id.pass1, pass1);
		type(page, R.id.pass2, pass2);
		click(page, R.id.sure);
		return page;
	}

	@Test
	public void changesThePasswordOnlyWithTheRightOldOne() {
		UpdatePwdActivity wrong = submit("654321", "abc123", "abc123");
		waitForToast("原密码错误");
		assertFalse(wrong.isFinishing());

		UpdatePwdActivity right = submit("123456", "abc123", "abc123");
		waitForToast("密码修改成功");
		assertTrue(right.isFinishing());

		// After the change, "123456" is no longer the current password, so the same old value is
		// refused.
		submit("123456", "abc456", "abc456");
		waitForToast("原密码错误");
	}

	@Test
	public void passwordWithFormCharactersReachesTheServerWhole() throws Exception {
		submit("123456", "a+b&c=1", "a+b&c=1");
		waitForToast("密码修改成功");
		// Posting the new password as the old one succeeds only if "a+b&c=1" was stored unchanged.
		// Without encoding, + would turn into a space, and & and = would split the field.
		assertTrue(post("/tenant.php/home/index/edit_password", "user_id=1&password=123456&or_password="
				+ URLEncoder.encode("a+b&c=1", "UTF-8")).contains("success"));
	}

	@Test
	public void refusesEmptyOldShortAndMismatchedPasswords() {
		// The three cases each answer at once with their own toast, so no waitFor is needed.
		submit("", "abc123", "abc123");
		assertEquals("原密码不能为空！", ShadowToast.getTextOfLatestToast());
		submit("123456", "abc12", "abc12");
		assertEquals("密码长度不能少于6位数！", ShadowToast.getTextOfLatestToast());
		submit("123456", "abc123", "abc124");
		assertEquals("两次密码不相等！", ShadowToast.getTextOfLatestToast());
	}
}
