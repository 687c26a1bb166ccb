/*
 * Draws mDataList as a column of centred text lines, with the selected item at the view's centre
 * and the others mItemHeight apart. Dragging adds up an offset in mMoveLen; each time it passes
 * half an item, the selection steps to the neighbour and the offset shifts back by one item, so
 * the drawing stays continuous. On release the offset resets and onSelect receives the item at the
 * centre.
 */
package jin.example.migj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动的选择器，松手时停在最近的一项并回调onSelect
 */
public class PickerScrollView extends View {
	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private float mItemHeight;
	private float mMoveLen = 0;
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = 40 * density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * density);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Pickers> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		invalidate();
	}

	/**
	 * 显示第selected项为选中，不回调
	 */
	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			// Example with height 200, item height 40, selection 2 and offset 0: item 0 is drawn
			// at y 20 and item 2 at y 100.
			float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			mPaint.setColor(i == mCurrentSelected ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent puts the text's vertical middle on y instead
			// of its baseline.
			canvas.drawText(mDataList.get(i).getShowConetnt(), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds the distance since the previous event, so repeated moves add up instead of
			// being measured from the down point.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 拖过半项时换到相邻一项
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Dropping the leftover offset snaps the selected item back to the centre.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && mDataList.size() > 0) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}
}
