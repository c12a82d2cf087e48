/*
 * Shows a transparent LinearLayout as a floating system-alert window above other apps and lets
 * callers change its content, position, size, gravity, margins, brightness, extra flags and click
 * handling. Each setter stores its value in a root* field and calls updateViewLayout, which
 * rebuilds the whole WindowManager.LayoutParams from every field through getRootLayoutParams. The
 * new params reach the window only while it is attached, so values set before show() are simply
 * kept and applied when show() adds the view. isAttached records whether the root is in the window
 * manager, so repeated show() or hide() calls do nothing. Layout updates and content changes made
 * off the UI thread are reposted to it through ExFactory.
 */
package tiny.lib.misc.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import tiny.lib.misc.ExFactory;

public class OnScreenView {

	private WindowManager wm;
	private LayoutInflater li;
	private LinearLayout root;

	private int rootX = 0;
	private int rootY = 0;
	private int rootW = WindowManager.LayoutParams.WRAP_CONTENT;
	private int rootH = WindowManager.LayoutParams.WRAP_CONTENT;
	private int rootGravity = Gravity.CENTER;
	private int rootExFlags = 0;
	private float rootVerticalMargin = 0;
	private float rootHorizontalMargin = 0;
	private float rootScreenBrightness = -1;
	private float rootButtonBrightness = -1; //(API >= 8)

	private boolean clickable;
	private boolean isAttached;
	private Context context;

	public OnScreenView(Context context) {
		// Keeps the application context, not the caller's, and uses it for the window service, the
		// inflater and the root layout.
		this.context = context.getApplicationContext();
		wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		li = LayoutInflater.from(this.context);
		root = new LinearLayout(this.context);
		root.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Builds new params from the current fields on every call. The window never takes focus, and
	 * touches outside it pass through; while no click listener is set, FLAG_NOT_TOUCHABLE also
	 * lets touches on it pass through. rootExFlags is OR'd in, so it can add bits but never clear
	 * these base flags.
	 */
	public WindowManager.LayoutParams getRootLayoutParams() {
		int flag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| rootExFlags;

		if (!clickable) {
			flag |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(rootW, rootH, rootX, rootY,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				flag,
				PixelFormat.TRANSLUCENT);
		lp.gravity = rootGravity;

		lp.verticalMargin = rootVerticalMargin;
		lp.horizontalMargin = rootHorizontalMargin;
		lp.screenBrightness = rootScreenBrightness;

		// buttonBrightness exists only from API 8, so older systems get default button brightness.
		if (Build.VERSION.SDK_INT >= 8) {
			lp.buttonBrightness = rootButtonBrightness;
		}

		return lp;
	}

	public void show() {
		// The guard stops the same root from being added to the window manager twice.
		if (!isAttached) {
			wm.addView(root, getRootLayoutParams());
			isAttached = true;
		}
	}

	private void updateViewLayout() {
		if (isAttached) {
			// Reposts itself to the UI thread. The rerun checks isAttached again, so an update
			// queued before hide() does nothing.
			if (!ExFactory.isOnUiThread()) {
				ExFactory.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateViewLayout();
					}
				});
			} else {
				wm.updateViewLayout(root, getRootLayoutParams());
			}
		}
	}

	/**
	 * Update extended flags
	 *
	 * @param exFlags - Extended flag
	 */
	public void setExFlags(int exFlags) {
		rootExFlags = exFlags;
		updateViewLayout();
	}

	/**
	 * Move of root view
	 * 
	 * @param x - x
	 * @param y - y
	 */
	public void move(int x, int y) {
		rootX = x;
		rootY = y;
		updateViewLayout();
	}

	/**
	 * Resize root view
	 *
	 * @param w - Width
	 * @param h - Height
	 */
	public void resize(int w, int h) {
		rootW = w;
		rootH = h;
		updateViewLayout();
	}

	/**
	 * Gravity
	 *
	 * @param gravity - {@link android.view.Gravity}
	 */
	public void setGravity(int gravity) {
		rootGravity = gravity;
		updateViewLayout();
	}

	/**
	 * Margins
	 *
	 * @param horizontalMargin - Horizontal margin
	 * @param verticalMargin - Vertical margin
	 */
	public void setMargin(float horizontalMargin, float verticalMargin) {
		rootHorizontalMargin = horizontalMargin;
		rootVerticalMargin = verticalMargin;
		updateViewLayout();
	}

	/**
	 * Set brightness of the screen and the key.
	 * Value between 0 and 1
	 * If value is negative, use the default
	 *
	 * @param screenBrightness - Screen
	 * @param buttonBrightness - Button (API >= 8)
	 */
	public void setBrightness(final float screenBrightness, final float buttonBrightness) {
		// Any negative value becomes -1, meaning the system default; for example -0.5 is stored as
		// -1, while 0.3 is kept.
		this.rootScreenBrightness = (screenBrightness < 0) ? -1 : screenBrightness;
		this.rootButtonBrightness = (buttonBrightness < 0) ? -1 : buttonBrightness;
		updateViewLayout();
	}

	public void hide() {
		if (isAttached) {
			// The flag is cleared before removeView.
			isAttached = false;
			if (root != null) {
				wm.removeView(root);
			}
		}
	}

	public void setContentView(final View v) {
		// Same repost pattern as updateViewLayout, so the root's children change only on the UI
		// thread.
		if (!ExFactory.isOnUiThread()) {
			ExFactory.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setContentView(v);
				}
			});
		} else {
			// The root holds at most one content view, sized to fill it. Passing null just clears
			// the content.
			root.removeAllViewsInLayout();
			if (v != null) {
				root.addView(v, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	public void setContentView(int layoutId) {
		setContentView(li.inflate(layoutId, null));
	}

	public void setOnClickListener(View.OnClickListener listener) {
		boolean nClickable = (listener != null);
		// The window flags change only when the listener goes from null to set or back. Swapping
		// one listener for another leaves the layout untouched.
		boolean changed = (nClickable != this.clickable);
		this.clickable = nClickable;
		root.setClickable(this.clickable);
		root.setOnClickListener(listener);
		if (changed) {
			updateViewLayout();
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewByIdEx(int id) {
		if (root == null) {
			return null;
		}
		return (T) root.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView() {
		// Returns the single content child added by setContentView, or null if there is none.
		if (root == null || root.getChildCount() < 1) {
			return null;
		}
		return (T) root.getChildAt(0);
	}

	public Display getDefaultDisplay() {
		return wm.getDefaultDisplay();
	}
}
