/*
 * List whose rows are reordered by dragging their grabber (R.id.imageview_grabber): a touch down on
 * a grabber picks the row up, each move over another row moves the picked row there, and lifting
 * the finger drops it and reports the new order. Touches elsewhere work as in a plain ListView.
 * The adapter must be a DynamicListAdapter.
 */
package de.bellerel.captaincart.app.utilities.dynamiclistview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import de.bellerel.captaincart.app.R;

public class DynamicListView extends ListView {

	public interface OnOrderChangedListener {
		void onOrderChanged();
	}

	private OnOrderChangedListener listener;
	private int draggedPosition = INVALID_POSITION;

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnOrderChangedListener(OnOrderChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isOnGrabber(event)) {
			draggedPosition = pointToPosition((int) event.getX(), (int) event.getY());
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (draggedPosition == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int target = pointToPosition((int) event.getX(), (int) event.getY());
				if (target != INVALID_POSITION && target != draggedPosition) {
					((DynamicListAdapter<?>) getAdapter()).moveItem(draggedPosition, target);
					draggedPosition = target;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				draggedPosition = INVALID_POSITION;
				if (listener != null) {
					listener.onOrderChanged();
				}
				break;
		}
		return true;
	}

	private boolean isOnGrabber(MotionEvent event) {
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		if (position == INVALID_POSITION) {
			return false;
		}

		View row = getChildAt(position - getFirstVisiblePosition());
		View grabber = row.findViewById(R.id.imageview_grabber);
		if (grabber == null || grabber.getVisibility() != VISIBLE) {
			return false;
		}

		Rect bounds = new Rect();
		grabber.getHitRect(bounds);
		return bounds.contains((int) event.getX() - row.getLeft(), (int) event.getY() - row.getTop());
	}
}
