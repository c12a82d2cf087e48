/*
 * View holder that owns one row view, stores itself in that view's tag, and fills subclass fields
 * annotated with BindView by looking up views under the row. Constructors either inflate a layout,
 * named by a ContentLayout annotation or given as an id, or adopt an existing view, and each one
 * sets the tag before initFields runs. The static get methods reuse the holder already in a
 * recycled row's tag or create one reflectively. obtain and obtainTree read a holder back from a
 * view or its ancestors.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tiny.lib.log.L;
import tiny.lib.misc.annotation.BindView;
import tiny.lib.misc.annotation.ContentLayout;
import tiny.lib.misc.content.ExContextWrapper;
import tiny.lib.misc.utils.ResourceUtils;

public class ExViewHolder extends ExContextWrapper {

    private final Context mContext;
    public final View root;

    /**
     * The base context comes from the adapter, while getContext returns the parent view's context;
     * the two can differ.
     */
    public ExViewHolder(IExAdapter adapter, ViewGroup rootView) {
        super(adapter.getContext());
        mContext = rootView.getContext();
        root = initLayout(rootView);
        // The tag is set before field binding; obtain and obtainTree depend on it.
        root.setTag(this);
        initFields();
    }

    public ExViewHolder(View root) {
        super(root.getContext());
        mContext = root.getContext();
        this.root = root;
        root.setTag(this);
        initFields();
    }

    public ExViewHolder(Context context, ViewGroup rootView) {
        super(context);
        mContext = context;
        root = initLayout(rootView);
        root.setTag(this);
        initFields();
    }

    /**
     * @param resId    layout id to inflate in root view
     */
    public ExViewHolder(IExAdapter adapter, ViewGroup rootView, int resId) {
        super(adapter.getContext());
        mContext = rootView.getContext();
        root = adapter.getLayoutInflater(rootView).inflate(resId, rootView, false);
        root.setTag(this);
        initFields();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Inflates the layout named in the subclass's ContentLayout annotation, resolved to an id by
     * ResourceUtils, with attachToRoot false so the parent only supplies layout parameters.
     * Returns null when the class has no annotation.
     */
    private View initLayout(ViewGroup rootView) {
        Class<?> clazz = this.getClass();
        View result = null;
        ContentLayout layout = clazz.getAnnotation(ContentLayout.class);
        if (layout != null) {
            int resId = ResourceUtils.getNameResourceId(rootView.getContext(), layout.value());
            result = LayoutInflater.from(rootView.getContext()).inflate(resId, rootView, false);
        }
        return result;
    }

    private void initFields() {
        List<Field> fields = getAllFields(this.getClass());
        for (Field field : fields) {
            // Each BindView value is resolved from a name to an id and looked up under root. A
            // view not found there sets the field to null, and reflection errors are logged, not
            // thrown.
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView != null) {
                int resId = ResourceUtils.getNameResourceId(root.getContext(), bindView.value());
                View value = findViewById(resId);
                try {
                    field.setAccessible(true);
                    field.set(this, value);
                } catch (Exception e) {
                    L.e("ExViewHolder.initFields()", e);
                }
            }
        }
    }

    /**
     * Collects declared fields from the runtime class up through its superclasses, stopping before
     * ExViewHolder, so fields of ExViewHolder itself are never bound. Example: for B extends A
     * extends ExViewHolder the list holds B's fields, then A's.
     */
    private static List<Field> getAllFields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        Class<?> c = type;
        for (; c != ExViewHolder.class; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    //region Find views

    public <T extends View> T findViewByIdEx(int resourceId) {
        return (T) root.findViewById(resourceId);
    }

    public <T extends View> T findViewById(int resId) {
        return (T) root.findViewById(resId);
    }

    //endregion

    //Set view visibility

    public void setVisibility(View view, boolean isVisible) {
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    //Set text

    public void setText(TextView tv, CharSequence text) {
        if (tv == null) {
            return;
        }
        // Null or empty text hides the view (GONE) instead of showing an empty line; non-empty
        // text makes it visible again.
        if (text == null || text.length() == 0) {
            setVisibility(tv, false);
            return;
        }
        tv.setText(text);
        setVisibility(tv, true);
    }

    public void setText(TextView tv, int textResId) {
        if (tv == null) {
            return;
        }
        // Resource id 0 is taken as no text and hides the view.
        if (textResId == 0) {
            setVisibility(tv, false);
            return;
        }
        tv.setText(textResId);
        setVisibility(tv, true);
    }

    public static <T extends ExViewHolder> T get(
            Class<T> clazz, View row, LayoutInflater li, ViewGroup root, int layoutResId) {
        // The tag is read before any inflation, so a recycled row keeps its existing holder and
        // only a freshly inflated row gets a new one.
        Object tag = row == null ? null : row.getTag();

        if (row == null) {
            row = li.inflate(layoutResId, root, false);
        }

        try {
            if (tag == null) {
                // Subclasses need a constructor taking a single View; any reflection failure is
                // rethrown as RuntimeException. A recycled row's tag is returned as T without a
                // type check.
                tag = clazz.getDeclaredConstructor(View.class).newInstance(row);
            }
            assert row != null;
            row.setTag(tag);
        } catch (Exception e) {
            throw new RuntimeException("Error inflating ExViewHolder", e);
        }
        return (T) tag;
    }

    public static <T extends ExViewHolder> T get(
            Class<T> clazz, View row, Context context, ViewGroup root, int layoutResId) {
        Object tag = row == null ? null : row.getTag();

        if (row == null) {
            // Same as the LayoutInflater overload, but takes the inflater from the given context.
            row = LayoutInflater.from(context).inflate(layoutResId, root, false);
        }

        try {
            if (tag == null) {
                tag = clazz.getDeclaredConstructor(View.class).newInstance(row);
            }
            assert row != null;
            row.setTag(tag);
        } catch (Exception e) {
            throw new RuntimeException("Error inflating ExViewHolder", e);
        }
        return (T) tag;
    }

    public static <T extends ExViewHolder> T get(Class<T> clazz, View row, ViewGroup root, int layoutResId) {
        Object tag = row == null ? null : row.getTag();

        if (row == null) {
            // Inflates with the parent's context, so root must be non-null whenever row is null.
            row = LayoutInflater.from(root.getContext()).inflate(layoutResId, root, false);
        }

        try {
            if (tag == null) {
                tag = clazz.getDeclaredConstructor(View.class).newInstance(row);
            }
            assert row != null;
            row.setTag(tag);
        } catch (Exception e) {
            throw new RuntimeException("Error inflating ExViewHolder", e);
        }
        return (T) tag;
    }

    public static View inflateRow(View row, ViewGroup root, int layoutResId) {
        // Returns a recycled row unchanged; otherwise inflates a new one without attaching it.
        return row == null ? LayoutInflater.from(root.getContext()).inflate(layoutResId, root, false) : row;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ExViewHolder> T obtain(View row) {
        // Requires a non-null tag; any tag type is cast to T, so a tag that is not a holder fails
        // with ClassCastException at the caller.
        Object ret = row.getTag();
        if (ret != null) {
            return (T) ret;
        } else {
            throw new NullPointerException("View does not have holder in tag");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends ExViewHolder> T obtainTree(View v) {
        // Walks up from v and returns the first ExViewHolder found in the tag of v or an ancestor,
        // stopping once a parent is not a View. Example: for a button inside a row, the button has
        // no holder tag, so the walk climbs to the row's root view and returns its holder.
        do {
            Object tag = v.getTag();
            if (tag != null && (tag instanceof ExViewHolder)) {
                return (T) tag;
            }
            ViewParent vp = v.getParent();
            if (vp instanceof View) {
                v = (View) vp;
            } else {
                v = null;
            }
        } while (v != null);
        throw new NullPointerException("View and it's parents does not have holder in tag");
    }
}
