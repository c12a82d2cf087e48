/*
 * A Preference whose row shows no title, leaving the summary as its visible text.
 */
package tiny.lib.misc.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

public class SummaryPreference extends Preference {

	public SummaryPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SummaryPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SummaryPreference(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(View view) {

		super.onBindView(view);

		// Rows built from a layout without a title view are left as they are.
		View tv = view.findViewById(android.R.id.title);
		if (null != tv) {
			tv.setVisibility(View.GONE);
		}
	}
}
