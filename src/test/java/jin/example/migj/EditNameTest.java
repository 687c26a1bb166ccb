/*
 * Checks the name-editing screen. Saving first asks for confirmation in an alert dialog, and only
 * its positive button sends the name, stores it trimmed and closes the screen with result code 5.
 * An empty name, or a cancel in the dialog, leaves the stored name and the screen as they were.
 */
package jin.example.migj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jin.example.migj.activity.EditNameActivity;
import jin.example.migj.http.SharedPreferencesMgr;

public class EditNameTest extends AppTest {

	/**
	 * Types the name, presses save and asserts that the confirmation dialog is showing with its
	 * warning text. It then returns the dialog so the caller can press one of its buttons.
	 */
	private AlertDialog save(EditNameActivity page, String name) {
		type(page, R.id.edit_name, name);
		click(page, R.id.edit_save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您输入的姓名将是您租金收支的凭证，填写之后将不可更改，请确认无误", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void confirmedNameIsSavedAndTheScreenClosesWithResult5() {
		EditNameActivity page = start(EditNameActivity.class);
		// The spaces around the name prove that it is trimmed before it is stored as "李四".
		save(page, " 李四 ").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("更改用户姓名成功");
		assertEquals("李四", SharedPreferencesMgr.getString("name", ""));
		assertEquals(5, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void cancelSendsNothingAndEmptyNameIsRefused() throws Exception {
		EditNameActivity page = start(EditNameActivity.class);
		// Save is pressed before anything is typed, so the empty-name check answers at once and no
		// dialog opens.
		click(page, R.id.edit_save);
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = save(page, "李四");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The sleep and the always-true waitFor give any work queued by the cancel a chance to run
		// before the test checks that nothing was stored.
		Thread.sleep(300);
		waitFor(() -> true);
		assertFalse(dialog.isShowing());
		assertEquals("", SharedPreferencesMgr.getString("name", ""));
		assertFalse(page.isFinishing());
	}
}
