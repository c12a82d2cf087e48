/*
 * A horizontally scrolling adapter view that attaches item views only around the viewport and
 * recycles removed ones through a scrap queue. Touch input goes through a GestureDetector to the
 * inner ViewsHelper. Drags move the target position mNextX, and flings start the scroller; either
 * way a refill message is posted. refillList, also run from onLayout, clamps mNextX to
 * mMinX..mMaxX. It then drops children that left the viewport, adds items at either edge, and lays
 * them out from mDisplayOffset. Child i always shows adapter position mLeftViewIndex + 1 + i.
 * dispatchDraw paints edge glows beneath the children and fading gradients over them.
 */
package tiny.lib.misc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
	
	/**
	 * Message code that eventHandler turns into a refillList call; postRefill sends it.
	 */
	private static final int MSG_REFILL = 1;
	
	protected ListAdapter		mAdapter;
	
	/**
	 * Adapter position just left of the first child, so -1 means the first child is item 0. It
	 * goes below -1 only while no children are attached.
	 */
	private int					mLeftViewIndex = -1;
	/**
	 * One past the adapter position of the last child; it equals mLeftViewIndex + 1 when nothing
	 * is attached.
	 */
	private int					mRightViewIndex = 0;
	/**
	 * mCurrentX is the scroll position last laid out and mNextX the requested one. refillList
	 * shifts children by their difference, then copies mNextX into mCurrentX.
	 */
	protected int				mCurrentX;
	protected int				mNextX;
	/**
	 * Scroll bounds stay unbounded until a fill method reaches the last or first item; refillList
	 * clamps mNextX to them.
	 */
	private int					mMaxX;
	private int					mMinX;
	/**
	 * X of the first child's left edge, kept in step as children are added or removed on the left.
	 */
	private int					mDisplayOffset = 0;
	protected ScrollerCompat	mScroller;
	/**
	 * Views removed from layout, handed back to the adapter as convertView by obtainView.
	 */
	private Queue<View>			mRemovedViewQueue = new LinkedList<View>();
	
	private OnItemSelectedListener	mOnItemSelected;
	private OnItemClickListener		mOnItemClicked;
	private OnItemLongClickListener	mOnItemLongClicked;
	private boolean					mDataChanged = false;
	/**
	 * Adapter position to bring into view after the next refill, or -1 for none.
	 */
	private int						mEnsureItemVisibleIndex = -1;
	private int						mSelectedItemIndex;
	/**
	 * Cached adapter count; bounds checks read this rather than the adapter, and onChanged
	 * compares against it to detect a size change.
	 */
	private int						mAdapterItemsCount;
	
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized(HorizontalListView.this) {
				mDataChanged = true;
			}
			// If the count changed, the list is rebuilt from the current first item at the same
			// offset. Otherwise only mDataChanged is set, so refillList rebinds the attached
			// children in place.
			int count = mAdapter.getCount();
			if (count != mAdapterItemsCount) {
				mAdapterItemsCount = count;
				setSelectionLeft(mLeftViewIndex + 1, mDisplayOffset);
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mAdapterItemsCount = mAdapter.getCount();
			// reset sets the selection to -1, so it is saved and restored around the call.
			int oldSelIndex = mSelectedItemIndex;
			reset();
			mSelectedItemIndex = oldSelIndex;
			invalidate();
			requestLayout();
		}
		
	};
	
	private ViewsHelper mOnGesture = new ViewsHelper();
	private GestureDetector mGesture;
	
	// Glow
	protected EdgeEffectCompat mEdgeEffectLeft;
	protected EdgeEffectCompat mEdgeEffectRight;
	
	private int glowShaderWidth = 0;
	private Shader glowShader;
	
	private int glowWidth;
	private Paint glowPaint = new Paint();
	
	/**
	 * Runs refillList on the looper of the thread that built the view, letting scroll and fling
	 * events queue refills instead of laying out inside the touch callback.
	 */
	private Handler eventHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			boolean result = true;
			if (msg.what == MSG_REFILL) {
				refillList();
			}
			else {
				result = false;
			}
			return result;
		}
	});
	
	/* Constructor */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Width of the fade gradient drawn at each edge.
		glowWidth = StyledUtils.fromDp(67);
		
		setClickable(true);
		setFocusable(true);
		mScroller = new ScrollerCompat(context);
		mEdgeEffectLeft = new EdgeEffectCompat(context);
		mEdgeEffectRight = new EdgeEffectCompat(context);
		mGesture = new GestureDetector(context, mOnGesture);
		// Long-press detection follows the long-clickable state; setLongClickable keeps the two in
		// sync.
		mGesture.setIsLongpressEnabled(isLongClickable());
		initView();
	}
	
	/**
	 * Bounds are set to the int extremes so clamping in refillList does nothing until the list
	 * ends are found.
	 */
	private synchronized void initView() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mMinX = Integer.MIN_VALUE;
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		return mOnGesture.handleTouchEvent(ev);
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mOnItemSelected = listener;
	}
	
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClicked = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClicked = listener;
	}
	
	/* Getters */
	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}
	
	@Override
	public View getSelectedView() {
		return getItemView(mSelectedItemIndex);
	}
	
	/**
	 * Returns null for positions not attached. Example: mLeftViewIndex 4 with children for items
	 * 5..8 maps position 7 to child 2. Position mRightViewIndex falls one past the last child,
	 * where getChildAt gives null.
	 */
	private View getItemView(int position) {
		if (position >= 0 && position < mAdapterItemsCount) {
			if (position >= mLeftViewIndex + 1 && position <= mRightViewIndex) {
				return getChildAt(position - (mLeftViewIndex + 1)); //A child view with an index of 0 is actually on index of mLeftViewIndex + 1
			}
		}
		return null;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Setting the same adapter again does nothing; a new one moves the observer and clears all
		// children and scroll state.
		if (adapter != mAdapter) {
			if(mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataObserver);
			}
			mAdapter = adapter;
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(mDataObserver);
			}
			mAdapterItemsCount = mAdapter != null ? mAdapter.getCount() : 0;
			reset();
		}
	}
	
	private void reset() {
		initView();
		mSelectedItemIndex = -1;
		mRemovedViewQueue.clear();
		removeAllViewsInLayout();
		requestLayout();
	}
	
	public int getDisplayOffset() {
		return mDisplayOffset;
	}
	
	public int getLeftIndex() {
		return this.mLeftViewIndex;
	}
	
	@Override
	public void setLongClickable(boolean longClickable) {
		mGesture.setIsLongpressEnabled(longClickable);
		super.setLongClickable(longClickable);
	}
	
	/**
	 * Rebuilds so item backupLeft becomes the first child at offset dispOffset, filled on the next
	 * layout by fillListInitial. Example: backupLeft 12 with 10 items clamps to 9, giving
	 * mLeftViewIndex 8 and mRightViewIndex 9.
	 */
	public void setSelectionLeft(int backupLeft, int dispOffset) {
		int leftIndex = backupLeft >= 0 ? backupLeft : 0;
		if(leftIndex >= mAdapterItemsCount) {
			leftIndex = mAdapterItemsCount - 1;
		}
		initView();
		mLeftViewIndex = leftIndex - 1;
		mRightViewIndex = mLeftViewIndex + 1;
		mDisplayOffset = dispOffset;
		removeAllViewsInLayout();
		requestLayout();
	}
	
	/* Selection */
	private void setSelectionInt(int position, boolean callListeners) {
		// Positions at or past the count mean no selection (-1). With callListeners set, the click
		// listener is posted for any valid selection, even an unchanged one. The selected listener
		// is posted only on a change. Both get values captured now.
		if(position >= mAdapterItemsCount) {
			position = -1;
		}
		boolean selectionChanged = mSelectedItemIndex != position;
		View subjChild = null;
		if (selectionChanged) {
			subjChild = getSelectedView();
			if (subjChild != null) {
				subjChild.setSelected(false);
			}
			mSelectedItemIndex = position;
			subjChild = getSelectedView();
			if (subjChild != null) {
				subjChild.setSelected(true);
			}
		}
		if(callListeners) {
			// Id is 0 when nothing is selected.
			final long selected_item_id = mSelectedItemIndex >= 0 ? mAdapter.getItemId(mSelectedItemIndex) : 0;
			
			final OnItemClickListener clickListener = mOnItemClicked;
			if(clickListener != null && mSelectedItemIndex >= 0) {
				final View child = subjChild;
				final int selected_index = mSelectedItemIndex;
				final long id = selected_item_id;
				post(new Runnable() {
					public void run() {
						clickListener.onItemClick(HorizontalListView.this, child, selected_index, id);
					}
				});
			}
			
			final OnItemSelectedListener selectedListener = mOnItemSelected;
			if (selectionChanged && selectedListener != null) {
				final View child = subjChild;
				final int selected_index = mSelectedItemIndex;
				final long id = selected_item_id;
				post(new Runnable() {
					public void run() {
						if (selected_index >= 0) {
							selectedListener.onItemSelected(HorizontalListView.this, child, selected_index, id);
						} else {
							selectedListener.onNothingSelected(HorizontalListView.this);
						}
					}
				});
			}
		}
	}
	
	public void ensureVisible(int position) {
		// An attached view that is clipped is scrolled by its overhang. Example: width 480 and
		// view right 530 give fixPos 50, raising mNextX by 50 so children move left. A detached
		// view is made the first item and checked again after the refill.
		if (position >= 0 && position < mAdapterItemsCount) {
			mScroller.forceFinished(true);
			View v = getItemView(position);
			if (v == null) {
				mEnsureItemVisibleIndex = position;
				setSelectionLeft(position, 0);
			} else {
				int fixPos = 0;
				if(v.getLeft() < 0) {
					fixPos = v.getLeft();
				}
				else if(v.getRight() > getWidth()) {
					fixPos = v.getRight() - getWidth();
				}
				if(fixPos != 0) {
					mNextX = mCurrentX + fixPos;
					postRefill();
				}
			}
		}
	}
	
	@Override
	public void setSelection(int position) {
		// Selects without listeners, then rebuilds with the selected item at the left edge and
		// marks it to be brought into view.
		setSelectionInt(position, false);
		if(mSelectedItemIndex >= 0) {
			mEnsureItemVisibleIndex = mSelectedItemIndex;
			setSelectionLeft(mSelectedItemIndex, 0);
		}
	}
	
	@Override
	public int getSelectedItemPosition() {
		return mSelectedItemIndex;
	}
	
	@Override
	public Object getSelectedItem() {
		return mSelectedItemIndex >= 0 && mSelectedItemIndex < mAdapterItemsCount ? mAdapter.getItem(mSelectedItemIndex) : null;
	}
	
	/* Glow */
	private Shader getGlowGradient(int width) {
		// Gradient from opaque to transparent white across width, clamped beyond it.
		if(glowShader == null || glowShaderWidth != width) {
			int c1 = 0xffffffff;
			int c2 = 0x00ffffff;
			glowShader = new LinearGradient(0,0,width,0,c1,c2,Shader.TileMode.CLAMP);
			glowShaderWidth = 0;
		}
		return glowShader;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Glow
		{
			// The edge glows draw before super.dispatchDraw, so children paint over them. The
			// canvas is rotated so each horizontal effect runs down the left or right side,
			// starting a quarter of the height down.
			boolean needsInvalidate = false;
			int w = glowWidth;
			
			int mw = getWidth();
			int mh = getHeight();
			
			if (!mEdgeEffectLeft.isFinished()) {
				canvas.save();
				canvas.translate(0.0f, mh / 4);
				canvas.rotate(-90);
				if(mEdgeEffectLeft.draw(canvas)) {
					needsInvalidate = true;
				}
				canvas.restore();
			}
			if (!mEdgeEffectRight.isFinished()) {
				canvas.save();
				canvas.translate(mw, mh / 4);
				canvas.rotate(90);
				if (mEdgeEffectRight.draw(canvas)) {
					needsInvalidate = true;
				}
				canvas.restore();
			}
			
			if(needsInvalidate) {
				postInvalidate();
			}
			
			super.dispatchDraw(canvas);
			
			// Fade strength at each side: full width w when items remain off that side, otherwise
			// how far the outer child extends past the edge. Alpha is 255*min(w,d)/w; for w 100
			// and d 40 that gives 102. Distances of 1px or less draw nothing.
			int leftDist = mLeftViewIndex >= 0 ? w : -mDisplayOffset;
			int rightDist = mRightViewIndex < mAdapterItemsCount ? w : 0;
			if(rightDist < w) {
				final int childCount = getChildCount();
				if(childCount > 0) {
					final View child = getChildAt(childCount - 1);
					rightDist = child.getRight() - mw;
				}
			}
			
			Paint p = glowPaint;
			p.setStyle(Paint.Style.FILL);
			p.setShader(getGlowGradient(w));
			
			if(leftDist > 1) {
				p.setAlpha((int)((float)(255 * Math.min(w, leftDist))/w));
				canvas.drawRect(0, 0, w, mh, p);
			}
			if(rightDist > 1) {
				p.setAlpha((int)((float)(255 * Math.min(w, rightDist))/w));
				canvas.save();
				canvas.translate(mw, 0);
				// Mirrored so the same left-to-right gradient fades inward from the right edge.
				canvas.scale(-1, 1);
				canvas.drawRect(0, 0, w, mh, p);
				canvas.restore();
			}
		}
	}
	
	/* onLayout */
	private void measureChild(View child) {
		// Children may take at most the list's width and exactly its height.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
	}
	
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if(params == null) {
			// Without params a child wraps its width and fills the height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		measureChild(child);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the height is not exact, item 0 is measured with unbounded width and its height is
		// used. The width is always the spec size.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childCount = mAdapterItemsCount;
		int mh = heightSize;
		if(childCount > 0 && heightMode != MeasureSpec.EXACTLY) {
			View child = getChildAt(0);
			if(child == null) {
				child = obtainView(0);
			}
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(heightSize, heightMode));
			mh = child.getMeasuredHeight();
		}
		setMeasuredDimension(widthSize, mh);
	}
	
	private View obtainView(int position) {
		// Reuses the oldest scrap view if any and resets its selected state, since a recycled view
		// may carry the state of another item.
		View scrapView = mRemovedViewQueue.poll();
		View child = mAdapter.getView(position, scrapView, this);
		child.setSelected(position == mSelectedItemIndex);
		return child;
	}
	
	private void addScrapView(View v) {
		mRemovedViewQueue.offer(v);
	}
	
	public void ScrollQuick(int NextX) {
		// Starts the scroller at NextX with a small velocity, so the refill loop takes mNextX from
		// the scroller's position.
		mScroller.fling(NextX, 0, -3, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		postRefill();
	}
	
	public void invalidateViews() {
		// Makes the next refill rebind attached children without resetting the scroll.
		mDataChanged = true;
		requestLayout();
		invalidate();
	}
	
	/**
	 * Order matters. Rebind first so widths are current, and clamp the target before computing dx.
	 * Remove and fill while children are still at their old x, judged against the shift. Example:
	 * current 0 and next 30 give dx -30, so a first child whose right is 25 is dropped (25-30 ≤ 0)
	 * and its width is added to mDisplayOffset.
	 */
	private void refillList() {
		if(mAdapter != null) {
			boolean changedHorizontal = false;
			
			if (mDataChanged) {
				rebindItems();
				mDataChanged = false;
			}

			final int oldX = mNextX;
			
			if (mScroller.computeScrollOffset()) {
				int scrollx = mScroller.getCurrX();
				mNextX = scrollx;
			}
			
			if(mNextX < mMinX) {
				// Reaching a bound during a fling feeds the current velocity to the edge glow,
				// once per absorb animation.
				if(mScroller.isFlingAnim() && !mEdgeEffectLeft.isAbsorbAnim()) {
					mEdgeEffectLeft.onAbsorb((int) mScroller.getCurrVelocity());
				}
				mNextX = mMinX;
				mScroller.forceFinished(true);
			}
			if (mNextX > mMaxX) {
				if(mScroller.isFlingAnim() && !mEdgeEffectRight.isAbsorbAnim()) {
					mEdgeEffectRight.onAbsorb((int) mScroller.getCurrVelocity());
				}
				mNextX = mMaxX;
				mScroller.forceFinished(true);
			}
			
			int dx = mCurrentX - mNextX;
			
			changedHorizontal = removeNonVisibleItems(dx) || changedHorizontal;
			changedHorizontal = fillList(dx) || changedHorizontal;
			
			mDisplayOffset += dx;
			positionItems(mDisplayOffset);
			
			mCurrentX = mNextX;
			
			if(mEnsureItemVisibleIndex >= 0) {
				// Cleared before calling ensureVisible because that call may set it again through
				// setSelectionLeft.
				final int index = mEnsureItemVisibleIndex;
				mEnsureItemVisibleIndex = -1;
				ensureVisible(index);
			}
			
			if(!changedHorizontal) {
				invalidate();
			}
			
			// While the scroller is still animating, each refill posts the next one.
			if (!mScroller.isFinished()) {
				postRefill();
			}
		}
	}
	
	private void postRefill() {
		eventHandler.sendEmptyMessage(MSG_REFILL);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Both edge effects get half the height and an eighth of the width.
		int virtualHeight = (bottom - top) / 2;
		int virtualWidth = (right - left) / 8;
		mEdgeEffectLeft.setSize(virtualHeight, virtualWidth);
		mEdgeEffectRight.setSize(virtualHeight, virtualWidth);
		refillList();
	}
	
	private void rebindItems() {
		// The adapter rebinds each attached child in place, and any view it did not reuse is
		// swapped in at the same index. Children are then laid out from the first child's current
		// left, so the scroll position holds.
		int childCount = getChildCount();
		int dx = 0;
		if (childCount > 0) {
			dx = getChildAt(0).getLeft();
		}
		for (int i = 0, index = mLeftViewIndex + 1; i < childCount; ++i, ++index) {
			final View v = getChildAt(i);
			final View newV = mAdapter.getView(index, v, this);
			if(newV != v) {
				removeViewInLayout(v);
				// Put the new view into the slot of the one it replaces
				addAndMeasureChild(newV, i);
			}
			else {
				measureChild(v);
			}
		}
		positionItems(dx);
	}
	
	private boolean fillList(final int dx) {
		// With no children the list is built afresh; otherwise items are added after the last
		// child and before the first. Returns true if any view was added.
		boolean result = false;
		int edge = 0;
		int childCount = getChildCount();
		if (childCount == 0) {
			result = fillListInitial(dx);
		} else {
			// Fill the right edge items
			View child = getChildAt(getChildCount() - 1);
			if (child != null) {
				edge = child.getRight();
			}
			if(fillListRight(edge, dx)) {
				result = true;
			}
			// Fill the left edge items
			edge = 0;
			child = getChildAt(0);
			if (child != null) {
				edge = child.getLeft();
			}
			if(fillListLeft(edge, dx)) {
				result = true;
			}
		}
		return result;
	}
	
	private boolean fillListInitial(int dx) {
		// Fills rightwards until the viewport is covered. If items remain on both sides, it drops
		// the last child, then fills leftwards. When the last item is attached, content is
		// right-aligned. Example: width 480 and 600px of children give offset -120, while 400px
		// gives 80, clamped to 0. The bounds are fixed for whichever ends were reached.
		boolean changedAny = false;
		int mAdapterCount = mAdapterItemsCount;
		if (mAdapterCount >= 1) {
			int width = 0;
			int maxWidth = getWidth();
			while (mRightViewIndex < mAdapterCount && width + dx < maxWidth) {
				View child = obtainView(mRightViewIndex);
				addAndMeasureChild(child, -1);

				width += child.getMeasuredWidth();
				mRightViewIndex++;
				changedAny = true;
			}
			if (mRightViewIndex < mAdapterCount - 1 && mLeftViewIndex >= 0) {
				View child = getChildAt(getChildCount() - 1);
				width -= child.getMeasuredWidth();
				addScrapView(child);
				removeViewInLayout(child);
				mRightViewIndex--;
				changedAny = true;
			}
			while (width + dx < maxWidth && mLeftViewIndex >= 0) {
				View child = obtainView(mLeftViewIndex);
				addAndMeasureChild(child, 0);
				width += child.getMeasuredWidth();
				mLeftViewIndex--;
				changedAny = true;
			}
			if (mRightViewIndex >= mAdapterCount) {
				mDisplayOffset = maxWidth - (width + dx);
				if (mDisplayOffset > 0) {
					mDisplayOffset = 0;
				}
			} else {
				mDisplayOffset = 0;
			}
			mCurrentX = mDisplayOffset;
			mNextX = mCurrentX;
			boolean leftEdge = mLeftViewIndex == -1;
			boolean rightEdge = mRightViewIndex == mAdapterItemsCount;
			if (leftEdge) {
				mMinX = mCurrentX;
				if (rightEdge) {
					mMinX += mDisplayOffset;
				}
			}
			if (rightEdge) {
				mMaxX = mCurrentX;
			}
		}
		return changedAny;
	}
	
	private boolean fillListRight(int rightEdge, final int dx) {
		// Appends items while the shifted right edge is inside the view. Adding the last item sets
		// mMaxX to where its right edge meets the view's right edge. Example: current 200, edge
		// 700 and width 480 give 420.
		boolean added = false;
		while (mRightViewIndex < mAdapterItemsCount && rightEdge + dx < getWidth()) {
			View child = obtainView(mRightViewIndex);
			addAndMeasureChild(child, -1);

			rightEdge += child.getMeasuredWidth();
			
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = mCurrentX + rightEdge - getWidth();
			}
			
			mRightViewIndex++;
			
			added = true;
		}
		return added;
	}

	private boolean fillListLeft(int leftEdge, final int dx) {
		// Prepends items while the shifted left edge is still inside the view, moving
		// mDisplayOffset left by each width so existing children keep their x. Adding item 0 sets
		// mMinX to the current position plus its left edge.
		boolean added = false;
		int mAdapterCount = mAdapterItemsCount;
		if (mAdapterCount >= 1) {
			while (mLeftViewIndex >= 0 && leftEdge + dx > 0) {
				View child = obtainView(mLeftViewIndex);
				addAndMeasureChild(child, 0);
				leftEdge -= child.getMeasuredWidth();
				
				if (mLeftViewIndex == 0) {
					mMinX = mCurrentX + leftEdge;
				}
				
				mLeftViewIndex--;
				
				mDisplayOffset -= child.getMeasuredWidth();
				added = true;
			}
		}
		return added;
	}
	
	private boolean removeNonVisibleItems(final int dx) {
		// Drops children wholly left of the viewport after shift dx, adding their widths to
		// mDisplayOffset so the rest keep their x. Then it drops those wholly right of it. Removed
		// views go to the scrap queue.
		boolean removedAny = false;
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			addScrapView(child);
			removeViewInLayout(child);
			removedAny = true;
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			addScrapView(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			removedAny = true;
			child = getChildAt(getChildCount() - 1);
		}
		return removedAny;
	}
	
	private void positionItems(final int leftEdge) {
		// Places children edge to edge from leftEdge, each at its measured size with top 0.
		int childCount = getChildCount();
		if (childCount > 0) {
			int left = leftEdge;
			for(int i = 0; i < childCount; ++i) {
				final View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}
	
	/**
	 * Stops ancestors from intercepting the rest of this gesture once the list starts scrolling.
	 */
	private void attemptClaimDrag() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
	
	/**
	 * Gesture callbacks for press highlighting, drag and fling scrolling, and long press. They
	 * share the pressed child between down and up.
	 */
	private class ViewsHelper extends GestureDetector.SimpleOnGestureListener {
		
		private boolean isDragging;
		private View pressedChild;
		private int width;
		private int pressedItemIndex;
		
		public void resetPressedChild(boolean select) {
			// select is true only on finger up, where the pressed item becomes selected and its
			// click listener is posted.
			if(pressedChild != null) {
				final View child = pressedChild;
				pressedChild = null;
				if(select) {
					setSelectionInt(pressedItemIndex, true);
				}
				child.setPressed(false);
			}
		}
		
		public boolean handleTouchEvent(MotionEvent ev) {
			// The detector sees the event first; on up or cancel the press is cleared and both
			// edge effects are released.
			boolean result = mGesture.onTouchEvent(ev);
			int ma = ev.getAction() & MotionEvent.ACTION_MASK;
			if(ma == MotionEvent.ACTION_CANCEL || ma == MotionEvent.ACTION_UP) {
				resetPressedChild(ma == MotionEvent.ACTION_UP);
				boolean needsInv = false;
				if(mEdgeEffectRight.onRelease()) {
					needsInv = true;
				}
				if(mEdgeEffectLeft.onRelease()) {
					needsInv = true;
				}
				if(needsInv) {
					postInvalidate();
				}
			}
			return result;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any fling and highlights the child under the finger. The width is
			// cached for the pull fractions in onScroll.
			isDragging = false;
			mScroller.forceFinished(true);
			if(pressedChild != null) {
				pressedChild.setPressed(false);
				pressedItemIndex = -1;
			}
			pressedItemIndex = getItemIndexAtPoint(e);
			width = getWidth();
			View child = getItemView(pressedItemIndex);
			if(child != null) {
				pressedChild = child;
				child.setPressed(true);
			}
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			resetPressedChild(false);
			attemptClaimDrag();
			int initX = Integer.MIN_VALUE;
			int maxX = Integer.MAX_VALUE;
			// Velocity is negated because a rightward swipe lowers the scroll position. The range
			// is unbounded and refillList does the clamping.
			mScroller.fling(mNextX, 0, (int)-velocityX, 0, initX, maxX, 0, 0);
			postRefill();
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			resetPressedChild(false);
			// Only the first scroll event of a gesture checks direction. Unless horizontal travel
			// exceeds twice the vertical, it returns without scrolling. Example: dx 10 and dy 6
			// give 10 ≤ 12, so it is not claimed. Later events scroll anyway, since isDragging
			// stays set.
			if(!isDragging) { // lock Horizontal scrolling
				isDragging = true;
				if(Math.abs(distanceX) <= Math.abs(distanceY) * 2.0) {
					return false;
				}
			}
			attemptClaimDrag();
			mNextX += (int) distanceX;
			
			float d;
			// Overscroll as a fraction of the width; -1 is passed when inside the bounds.
			d = mNextX < mMinX ? mMinX - mNextX : -1;
			mEdgeEffectLeft.onPull(d / width);
			d = mNextX > mMaxX ? mNextX - mMaxX : -1;
			mEdgeEffectRight.onPull(d / width);
			postRefill();
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			resetPressedChild(false);
			// Selection posts the listeners, but the long-click listener is called directly.
			int itemIndex = getItemIndexAtPoint(e);
			if(itemIndex >= 0) {
				View child = getItemView(itemIndex);
				AdapterView<ListAdapter> thiz = HorizontalListView.this;
				setSelectionInt(itemIndex, true);
				if(mOnItemLongClicked != null) {
					mOnItemLongClicked.onItemLongClick(thiz, child, itemIndex, mAdapter.getItemId(itemIndex));
				}
			}
		}
		
		private boolean isEventWithinView(MotionEvent e, View child) {
			// Uses raw screen coordinates against the child's on-screen rectangle, so any view
			// offset does not matter.
			Rect viewRect = new Rect();
			int[] childPosition = new int[2];
			child.getLocationOnScreen(childPosition);
			int left = childPosition[0];
			int right = left + child.getWidth();
			int top = childPosition[1];
			int bottom = top + child.getHeight();
			viewRect.set(left, top, right, bottom);
			return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
		}
		
		public int getChildIndexAtPoint(MotionEvent e) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if(isEventWithinView(e, child)) {
					return i;
				}
			}
			return -1; 
		}
		
		public View getChildAtPoint(MotionEvent e) {
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if(isEventWithinView(e, child)) {
					return child;
				}
			}
			return null;
		}
		
		public int getItemIndexAtPoint(MotionEvent e) {
			int childIndex = getChildIndexAtPoint(e);
			// Converts the touched child index to an adapter position, or -1 when no child is hit.
			return childIndex < 0 ? -1 : mLeftViewIndex + 1 + childIndex;
		}
	}
}
