package com.privivio.drag;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with the finger from startDrag until the finger lifts (a drop) or the gesture is
 * cancelled, and tells the DragSource and the DragListener about it. The touch events of the drag
 * are handed to onTouchEvent by the view that receives them.
 */
public class DragController {

	/**
	 * What a drag does with its view.
	 */
	public enum DragBehavior {
		/** the view itself follows the finger */
		MOVE
	}

	private DragListener mListener;
	private DragSource mDragSource;
	private View mDragView;
	private float mLastX;
	private float mLastY;
	private boolean mHasLast;

	public void setDragListener(DragListener listener) {
		mListener = listener;
	}

	/**
	 * @return false when the source refuses the drag
	 */
	public boolean startDrag(View v, DragSource source, Object dragInfo, DragBehavior dragAction) {
		if (!source.allowDrag()) {
			return false;
		}
		mDragSource = source;
		mDragView = v;
		mHasLast = false;
		mListener.onDragStart(source, dragInfo, dragAction);
		return true;
	}

	/**
	 * @return true while a drag takes the events
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragView == null) {
			return false;
		}
		// raw coordinates: the view under the finger moves itself
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getRawX();
			mLastY = ev.getRawY();
			mHasLast = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHasLast) {
				mDragView.setTranslationX(mDragView.getTranslationX() + ev.getRawX() - mLastX);
				mDragView.setTranslationY(mDragView.getTranslationY() + ev.getRawY() - mLastY);
			}
			mLastX = ev.getRawX();
			mLastY = ev.getRawY();
			mHasLast = true;
			break;
		case MotionEvent.ACTION_UP:
			endDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag(false);
			break;
		}
		return true;
	}

	private void endDrag(boolean success) {
		final View view = mDragView;
		mDragView = null;
		mDragSource.onDropCompleted(view, success);
		mListener.onDragEnd();
	}
}
