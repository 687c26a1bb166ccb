/*
 * Checks the message list that merges property notices and system messages. Each row's unread dot
 * reflects the read state that the server returns. Tapping a row starts the matching detail screen
 * with that message's id, and after the list reloads the dot is gone. The detail tests also show
 * that opening a detail counts as reading it.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import jin.example.migj.activity.PropertyActivity;
import jin.example.migj.activity.PropertyDateilActivity;
import jin.example.migj.activity.SystemDateilActivity;

public class PropertyTest extends AppTest {

	/**
	 * Waits until the list has laid out its 4 rows. The tests rely on notices coming first, so row
	 * 3 is a system message.
	 */
	private static ListView loaded(PropertyActivity page) {
		ListView list = (ListView) page.findViewById(R.id.property_list);
		waitFor(() -> list.getChildCount() == 4);
		return list;
	}

	/**
	 * Reads the unread dot of a laid-out child, so the row must be on screen when this is called.
	 */
	private static boolean unread(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.property_unread).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsNoticesAndSystemMessagesAndTapOpensTheDetailAndMarksItRead() {
		PropertyActivity page = start(PropertyActivity.class);
		ListView list = loaded(page);
		// property_layout is hidden once the rows have arrived.
		assertFalse(shown(page, R.id.property_layout));
		assertEquals("停水通知", text(page, R.id.property_title));
		assertTrue(unread(list, 0));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent notice = nextStarted(page);
		assertEquals(PropertyDateilActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("1", notice.getStringExtra("messageId"));
		// The dot clears only after the list has reloaded its read state, hence the wait.
		waitFor(() -> !unread(list, 0));
		assertFalse(unread(list, 0));

		// Row 3 opens SystemDateilActivity with id "2". Ids are counted per kind, so system
		// message 2 and notice 2 are different messages.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent system = nextStarted(page);
		assertEquals(SystemDateilActivity.class.getName(), system.getComponent().getClassName());
		assertEquals("2", system.getStringExtra("messageId"));
	}

	@Test
	public void noticeDetailShowsTitleTimeAndContentAndIsReadAfterwards() {
		PropertyDateilActivity page = start(PropertyDateilActivity.class,
				intent(PropertyDateilActivity.class).putExtra("messageId", "2"));
		// property_layout1 disappears once the detail has loaded.
		waitFor(() -> !shown(page, R.id.property_layout1));
		assertEquals("电梯维护", text(page, R.id.property_de_type));
		assertTrue(text(page, R.id.property_de_time).startsWith("20"));
		// The content begins with two ideographic spaces, which is the paragraph indent the screen
		// adds.
		assertTrue(text(page, R.id.property_de_mesage).startsWith("\u3000\u3000"));

		ListView list = loaded(start(PropertyActivity.class));
		// Opening notice 2 marked only that notice read: row 0 stays unread while row 1 (notice 2)
		// does not.
		assertTrue(unread(list, 0));
		assertFalse(unread(list, 1));
	}

	@Test
	public void systemDetailShowsTitleStyleTimeAndContent() {
		SystemDateilActivity page = start(SystemDateilActivity.class,
				intent(SystemDateilActivity.class).putExtra("messageId", "2"));
		waitFor(() -> !shown(page, R.id.system_layout1));
		assertEquals("新版本上线", text(page, R.id.system_de_type));
		assertEquals("版本更新", text(page, R.id.system_de_style));
		assertTrue(text(page, R.id.system_de_time).startsWith("20"));
		assertTrue(text(page, R.id.system_de_mesage).length() > 2);
	}
}
