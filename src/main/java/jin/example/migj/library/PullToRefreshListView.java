/*
 * Wraps a plain ListView in the pull-to-refresh container, allowing a pull only when the list is
 * at its top.
 */
package jin.example.migj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at the top; otherwise the first row must be item 0 with
		// its top at or below the top padding, so a partly scrolled first row blocks the pull.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}
}
