/*
 * Vertical container that places a hidden text header above a content view made by the subclass,
 * and turns a downward drag that starts at the top of that content into a refresh.
 * onInterceptTouchEvent takes over the gesture, and onTouchEvent then grows the header to half the
 * pull distance. A release past the refresh height pins the header, sets mRefreshing and calls the
 * listener; no new pull starts until onRefreshComplete clears the flag.
 */
package jin.example.migj.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：在内容顶部下拉，超过刷新距离松手时回调onRefresh，刷新完成后调用onRefreshComplete收起头部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private TextView mHeader;
	private T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private float mInitialY;
	private boolean mRefreshing = false;
	private int mTouchSlop;
	private int mRefreshHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Threshold for the halved pull: 60 dp, for example 120 px at density 2, so the finger
		// must travel more than 240 px.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		// The header starts at zero height; setHeaderHeight later edits these layout params in
		// place.
		addView(mHeader, LayoutParams.MATCH_PARENT, 0);
		mRefreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1 lets the content fill whatever space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 内容在顶部时才能下拉
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	/**
	 * 只有从顶部下拉一种模式
	 */
	public void setMode(Mode mode) {
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isHeaderShown() {
		return mHeader.getVisibility() == VISIBLE;
	}

	public TextView getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return mHeader;
	}

	/**
	 * The owner must call this after each refresh; until then mRefreshing stays true and drags do
	 * not expand the header.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		// GONE at zero, so a collapsed header takes no layout space; VISIBLE for any positive
		// height.
		mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Only downward moves larger than the touch slop are stolen; returning true sends
			// ACTION_CANCEL to the content and routes later events to onTouchEvent.
			return !mRefreshing && isReadyForPull() && event.getY() - mInitialY > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float pull = event.getY() - mInitialY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			// A down event reaches this method only when no child consumed it; the gesture is
			// claimed only if a pull may start.
			return !mRefreshing && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				// Dragging upward gives a negative pull, which clamps to zero height and collapses
				// the header.
				setHeaderHeight((int) Math.max(0, pull / 2));
				mHeader.setText(pull / 2 > mRefreshHeight ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Example at density 1 with a 60 px threshold: a release 130 px below the start (65
			// once halved) refreshes, while one at 100 px (50 once halved) does not.
			if (!mRefreshing && pull / 2 > mRefreshHeight) {
				mRefreshing = true;
				setHeaderHeight(mRefreshHeight);
				mHeader.setText("正在刷新...");
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
				return true;
			}
		// A short ACTION_UP falls through into this case, so both it and a cancel collapse the
		// header unless a refresh is running.
		case MotionEvent.ACTION_CANCEL:
			if (!mRefreshing) {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
