/*
 * Fluent builders for LayoutParams: each helper wraps one params object, and its setters write
 * fields on it and return the helper typed as its concrete class C, so calls chain, e.g.
 * LPH.linearWC().setWeight(1f).setTopMargin(4).get(). LPHMargin adds margin setters for params
 * types that have margins, and the frame, linear and relative helpers add their own layout fields;
 * LPHWManager only wraps a given WindowManager.LayoutParams. Static factories create the helpers
 * with explicit sizes or with the MP, WC or FP constants.
 */
package tiny.lib.misc.ui;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * This abstract class is a layout parameter helper.
 * 
 * This provides a simple and easy way to declare a LayoutParams for any View, Button, ...
 * 
 * 
 */
public abstract class LPH<C extends LPH, T extends ViewGroup.LayoutParams> {

	/** Frame Layout Parameter Helper **/
	public static class LPHFrame extends LPHMargin<LPHFrame, FrameLayout.LayoutParams> {

		public LPHFrame(int width, int height) {
			super(new FrameLayout.LayoutParams(width, height));
		}

		public LPHFrame setGravity(int gravity) {
			get().gravity = gravity;
			return this;
		}
	}

	/** Linear Layout Parameter Helper **/
	public static class LPHLinear extends LPHMargin<LPHLinear, LinearLayout.LayoutParams> {

		public LPHLinear(int width, int height) {
			super(new LinearLayout.LayoutParams(width, height));
		}

		public LPHLinear setGravity(int gravity) {
			get().gravity = gravity;
			return this;
		}

		public LPHLinear setWeight(float weight) {
			get().weight = weight;
			return this;
		}
	}

	/** Relative Layout Parameter Helper **/
	public static class LPHRelative extends LPHMargin<LPHRelative, RelativeLayout.LayoutParams> {

		public LPHRelative(int width, int height) {
			super(new RelativeLayout.LayoutParams(width, height));
		}

		public LPHRelative addRule(int verb) {
			get().addRule(verb);
			return this;
		}

		public LPHRelative addRule(int verb, int anchor) {
			get().addRule(verb, anchor);
			return this;
		}

		/**
		 * Every verb is added without an anchor; the varargs array may be empty or null, in which
		 * case only the first verb is set. For example addRules(ALIGN_PARENT_TOP,
		 * CENTER_HORIZONTAL) sets both rules.
		 */
		public LPHRelative addRules(int verb, int... verbs) {
			get().addRule(verb);
			if (verbs != null && verbs.length > 0)
				for (int v : verbs)
					get().addRule(v);
			return this;
		}

		public LPHRelative alignWithParent(boolean value) {
			get().alignWithParent = value;
			return this;
		}
	}

	/** Window Manager Layout Parameter Helper **/
	public static class LPHWManager extends LPH<LPHWManager, WindowManager.LayoutParams> {
		/**
		 * The caller supplies the params, since no size-based factory exists for this helper.
		 */
		public LPHWManager(WindowManager.LayoutParams params) {
			super(params);
		}
	}

	/**
	 * The unchecked casts to C return this unchanged; they give the right static type because each
	 * subclass names itself as C, as LPHFrame, LPHLinear and LPHRelative do.
	 */
	public static abstract class LPHMargin<C extends LPH, T extends ViewGroup.MarginLayoutParams> extends LPH<C, T> {

		public LPHMargin(T params) {
			super(params);
		}

		/**
		 * Sets all four margins in one call, in left, top, right, bottom order.
		 */
		public C setMargins(int left, int top, int rigth, int bottom) {
			get().leftMargin = left;
			get().topMargin = top;
			get().rightMargin = rigth;
			get().bottomMargin = bottom;
			return (C) this;
		}

		public C setBottomMargin(int margin) {
			get().bottomMargin = margin;
			return (C) this;
		}

		public C setLeftMargin(int margin) {
			get().leftMargin = margin;
			return (C) this;
		}

		public C setRightMargin(int margin) {
			get().rightMargin = margin;
			return (C) this;
		}

		public C setTopMargin(int margin) {
			get().topMargin = margin;
			return (C) this;
		}
	}

	/** Access to the different Layout Parameter Helper **/
	public static LPHLinear linear(int width, int height) {
		return new LPHLinear(width, height);
	}

	public static LPHLinear linearFP() {
		return new LPHLinear(FP, FP);
	}

	public static LPHLinear linearMP() {
		return new LPHLinear(MP, MP);
	}

	public static LPHLinear linearWC() {
		return new LPHLinear(WC, WC);
	}

	public static LPHFrame frame(int width, int height) {
		return new LPHFrame(width, height);
	}

	public static LPHFrame frameFP() {
		return new LPHFrame(FP, FP);
	}

	public static LPHFrame frameMP() {
		return new LPHFrame(MP, MP);
	}

	public static LPHFrame frameWC() {
		return new LPHFrame(WC, WC);
	}

	public static LPHRelative relative(int width, int height) {
		return new LPHRelative(width, height);
	}

	public static LPHRelative relativeFP() {
		return new LPHRelative(FP, FP);
	}

	public static LPHRelative relativeMP() {
		return new LPHRelative(MP, MP);
	}

	public static LPHRelative relativeWC() {
		return new LPHRelative(WC, WC);
	}

	public static int MP = ViewGroup.LayoutParams.MATCH_PARENT;
	public static int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * FILL_PARENT has the same value as MATCH_PARENT, so the FP and MP factories build equal
	 * params.
	 */
	public static int FP = ViewGroup.LayoutParams.FILL_PARENT;

	private T mParams;

	public LPH(T params) {
		mParams = params;
	}

	/**
	 * Returns the wrapped params object itself, so changes made through the helper after this call
	 * still affect it.
	 */
	public T get() {
		return mParams;
	}

	public C setHeight(int height) {
		mParams.height = height;
		return (C) this;
	}

	public C setWidth(int width) {
		mParams.width = width;
		return (C) this;
	}
};
