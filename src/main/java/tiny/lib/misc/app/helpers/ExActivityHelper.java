/*
 * Uses reflection to drive annotation-based setup of activities, dialogs and preference screens.
 * ContentLayout and PreferencesXml name a layout or preference XML to load, and BindView, BindMisc
 * and BindPreference fill fields with views, the content root, an action bar or preferences. Each
 * apply method walks the concrete class and its superclasses up to a stop class, collects the
 * annotated members, turns resource names into ids, then assigns or invokes. Names are resolved
 * through resolveResources and getResIdByName, which share one static name-to-id cache. Views and
 * preferences are looked up in what is already loaded, so the layout or XML must be applied before
 * binding. checkResourceResolvable scans the app's dex to report names that fail to resolve.
 */
package tiny.lib.misc.app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.annotation.BindMisc;
import tiny.lib.misc.annotation.BindPreference;
import tiny.lib.misc.annotation.BindView;
import tiny.lib.misc.annotation.ContentLayout;
import tiny.lib.misc.annotation.PreferencesXml;
import tiny.lib.misc.app.IViewGroup;
import tiny.lib.misc.ui.IExActionBar;
import tiny.lib.misc.utils.ResourceUtils;
import tiny.lib.misc.utils.StrUtils;
import tiny.lib.misc.utils.collections.commons.BidiMap;
import tiny.lib.misc.utils.collections.commons.bidimap.DualHashBidiMap;

/**
 * All members are static, so the resource cache and the instance counter are shared by every
 * caller in the process.
 */
public class ExActivityHelper {
    public static final String EXTRA_INSTANCE_ID = "__exInstId__";

    /**
     * Couples a reflected field with the annotation found on it, so the apply phase can read both
     * the target field and the annotation's attributes.
     */
    static class Pair<T, A extends Annotation> {
        public final T field;
        public final A ann;

        public Pair(T f, A a) {
            field = f;
            ann = a;
        }
    }

    /**
     * Holds one class's ContentLayout annotation and its public setContentView(int). It fails
     * immediately with a RuntimeException when an annotated class has no such method.
     */
    static class ContentLayoutDesc {
        final Class<?> clazz;
        final ContentLayout ann;
        final Method setContentViewMethod;

        ContentLayoutDesc(Class<?> clazz) {
            Method m = null;
            this.clazz = clazz;
            ann = clazz.getAnnotation(ContentLayout.class);
            if (ann != null) {
                try {
                    // getMethod sees only public methods, inherited ones included, so an annotated
                    // subclass that inherits setContentView passes.
                    m = clazz.getMethod("setContentView", new Class[]{int.class});
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Can't find setContentView from " + clazz.getName());
                }
                m.setAccessible(true);
            }
            // Left null when the class has no annotation; callers check ann before invoking it.
            setContentViewMethod = m;
        }
    }

    /**
     * Same pattern as ContentLayoutDesc, for PreferencesXml and the public
     * addPreferencesFromResource(int).
     */
    static class PreferencesXmlDesc {
        final Class<?> clazz;
        final PreferencesXml ann;
        final Method addPreferencesFromResourceMethod;

        PreferencesXmlDesc(Class<?> clazz) {
            Method m = null;
            this.clazz = clazz;
            ann = clazz.getAnnotation(PreferencesXml.class);
            if (ann != null) {
                try {
                    m = clazz.getMethod("addPreferencesFromResource", int.class);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Can't find addPreferencesFromResource form " + clazz.getName());
                }
                m.setAccessible(true);
            }
            this.addPreferencesFromResourceMethod = m;
        }
    }

    /**
     * Starts at 1, so the first genInstanceId call returns 1, the next 2, and so on.
     */
    private static int instanceIdGenerator =1;
    /**
     * Maps resource name to id. Every successful resolve adds to it and nothing removes entries,
     * so each name is looked up through ResourceUtils once per process.
     */
    private static HashMap<String, Integer> resIdCache = new HashMap();

    /**
     * A null stopClazz means the walk stops at Activity. Otherwise the limit becomes stopClazz's
     * superclass, so stopClazz's own fields are still scanned. Views are looked up from the
     * activity window when root is null, else only under root.
     */
    public static void applyBindViewAnn(Activity activity, View root, Class<?> stopClazz) {
        Class<?> clazz = activity.getClass();
        if(stopClazz==null) {stopClazz = Activity.class;}
        else {
            stopClazz = stopClazz.getSuperclass();
        }

        IExActionBar actionBar=null;

        // Computed before the field walk because ContentView fields receive it. It is the first
        // child of android.R.id.content, the view set by setContentView, or null when nothing is
        // set.
        View activityRootView = findActivityRootView(activity);

        // find bindables

        try {
            // Keeps the view-tree search for the action bar to one pass, however many ExActionBar
            // fields the hierarchy declares.
            boolean actionBarSearchDone = false;
            ArrayList<String> resNames = new ArrayList<String>();
            HashMap<String, Pair<Field, BindView>> fields = new HashMap<String, Pair<Field, BindView>>();
            while (clazz!=null && !(clazz==stopClazz)) {
                for(Field f : clazz.getDeclaredFields()){
                    BindView bindView = f.getAnnotation(BindView.class);
                    if(bindView!=null) {
                        f.setAccessible(true);
                        String resName = bindView.value();
                        // Keyed by resource name. The walk runs from the concrete class upward, so
                        // if two fields bind the same name, the superclass field visited later
                        // replaces the subclass one in this map.
                        fields.put(resName, new Pair<Field, BindView>(f, bindView));
                        resNames.add(resName);
                    } else {
                        BindMisc bindMisc = f.getAnnotation(BindMisc.class);
                        if(bindMisc!=null) {
                            f.setAccessible(true);
                            switch (bindMisc.value()) {
                                case ContentView:
                                    f.set(activity, activityRootView);
                                    break;
                                case ExActionBar:
                                    if(!actionBarSearchDone) {
                                        // search ActionBar in the content view hierarchy
                                        actionBar = findExActionBar(activityRootView);
                                        actionBarSearchDone = true;
                                    }
                                    f.set(activity,actionBar);
                                    break;
                            }
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            // resolve

            if(resNames.size()>0) {
                // Resolves all names in one call. An unknown or empty name throws before any field
                // is assigned.
                BidiMap<String, Integer> resTable = resolveResources(resNames);


                // apply

                for(Pair<Field, BindView> p : fields.values()) {
                    Integer resId = resTable.get(p.ann.value());
                    // resolveResources has already thrown for unknown names, so a missing id here
                    // would mean the table lacks a key it was asked for.
                    if(resId==null) {
                        throw new NullPointerException("Can't resolve resource " +p.ann.value());
                    }

                    View view;
                    if(root==null) {
                        view = activity.findViewById(resId);
                    } else {
                        view=root.findViewById(resId);
                    }

                    if(view!=null) { // field is left untouched if not found

                        Class<?> vClass = view.getClass();
                        // Clicks are routed to the activity when bindOnClick is set or the view is
                        // a Button, a Button subclass or exactly an ImageButton. The activity must
                        // implement View.OnClickListener, otherwise the cast throws
                        // ClassCastException.
                        if(p.ann.bindOnClick() ||
                                Button.class==vClass ||
                                ImageButton.class==vClass ||
                                Button.class.isAssignableFrom(vClass)) {
                            view.setOnClickListener((View.OnClickListener) activity);
                        }

                        p.field.set(activity, view);

                        // Views implementing IViewGroup also assign matching children from their
                        // own child list, using the same field table and reverse id lookup.
                        if(view instanceof IViewGroup) {
                            fillViewsFromGroup((IViewGroup) view, activity, fields, resTable);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Reflection's checked exceptions are wrapped, while runtime ones such as
            // NotFoundException propagate unchanged.
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }

        // Runs only when an ExActionBar field triggered a search that found one. The bar gets the
        // activity title, with its back button and icon hidden.
        if(actionBar!=null) {

            actionBar.setTitle(activity.getTitle());
            actionBar.setBackButtonVisible(false);
            actionBar.setIconVisible(false);
        }

    }

    /**
     * Cache-checking form used by the view-binding paths.
     */
    static BidiMap<String, Integer> resolveResources(ArrayList<String> resNames) {
        return resolveResources(resNames,true);
    }

    /**
     * Builds a two-way name/id table. With checkCache, a null or empty name throws and cached
     * names go straight in. Otherwise the names are looked up against the application context. An
     * id of 0 means not found and raises Resources.NotFoundException. Example: if "title" is
     * cached and "ok" is not, "title" is copied from the cache and only "ok" is looked up, then
     * stored in both the cache and the result.
     */
    static BidiMap<String, Integer> resolveResources(List<String> resNames, boolean checkCache) {
        BidiMap<String, Integer> result = new DualHashBidiMap<String, Integer>();
        ArrayList<String> namesForResolving = new ArrayList<String>();
        if(checkCache) {
            for(int i=0, s=resNames.size();i<s;i++) {
                Integer resId;
                String key = resNames.get(i);
                if(StrUtils.isNullOrEmpty(key)) {
                    throw new RuntimeException("Can't resolve resource " + key);
                } else {
                    resId = resIdCache.get(key);
                    if(resId!=null) {
                        result.put(key, resId);
                    } else {
                        namesForResolving.add(key);
                    }
                }
            }
        } else {
          // Without the cache check, names skip the empty-name test and are all looked up
          // directly.
          namesForResolving.addAll(resNames);
        }

        if(namesForResolving.size()>0) {
            String[] names = new String[namesForResolving.size()];
            names = namesForResolving.toArray(names);
            for (int i = 0, s = names.length; i < s; i++) {
                int resId = ResourceUtils.getNameResourceId(ExFactory.getContext(), names[i]);
                if (resId == 0) {
                    throw new Resources.NotFoundException(names[i]);
                }
                resIdCache.put(names[i], resId);
                result.put(names[i], resId);
            }

        }

        return result;

    }

    /**
     * Map form: keys are names, any incoming values are ignored, and each value is overwritten in
     * place with the resolved id.
     */
    static void resolveResources(Map<String, Integer> resNames) {
        resolveResources(resNames, true);
    }

    static void resolveResources(Map<String, Integer> resNames, boolean checkCache) {
        ArrayList<String> namesForResolving = new ArrayList<String>();

        if(checkCache) {
            // Replacing the value of a key already present is not a structural change for a
            // HashMap, the type the callers here pass, so putting while iterating keySet is
            // allowed.
            for(String key : resNames.keySet()) {
                if(StrUtils.isNullOrEmpty(key)) {
                    throw new RuntimeException("Can't resolve resource " + key);
                } else {
                    Integer resId = resIdCache.get(key);
                    if(resId!=null) {
                        resNames.put(key, resId);
                    } else {
                        namesForResolving.add(key);
                    }
                }
            }
        } else {
            namesForResolving.addAll(resNames.keySet());
        }

        if(namesForResolving.size()>0) {
            String[] names = new String[namesForResolving.size()];
            names = namesForResolving.toArray(names);
            for(int i=0,s=names.length;i<s;i++) {
                int resId = ResourceUtils.getNameResourceId(ExFactory.getContext(), names[i]);
                if(resId==0) {
                    throw new Resources.NotFoundException(names[i]);
                }
                resIdCache.put(names[i], resId);
                resNames.put(names[i], resId);
            }

        }

    }

    /**
     * Returns a nonzero id or throws. A null or empty name throws a RuntimeException, and a name
     * missing from the cache is resolved through a one-entry map. The empty check is done here,
     * which is why that map is resolved without the cache step.
     */
    static int getResIdByName(String resName) {
        int resId;

        if(StrUtils.isNullOrEmpty(resName)) {
            throw new RuntimeException("Can't resolve resource " + resName);
        } else {
            Integer resIdInt = resIdCache.get(resName);
            if(resIdInt!=null) {
                resId = resIdInt;
            } else {
                Map<String, Integer> names = new HashMap();
                names.put(resName, null);
                resolveResources(names, false);
                // Unboxing cannot see null, because resolveResources either stored an id for this
                // key or threw.
                resId = names.get(resName);
            }
        }
        return resId;
    }

    /**
     * Binds the whole hierarchy below Activity, looking views up from the activity window.
     */
    public static void applyBindViewAnn(Activity activity) {
        applyBindViewAnn(activity, null, Activity.class);
    }

    /**
     * Walks the group's children and maps each child id back to a name through the reverse side of
     * resTable. A child is assigned only when its name has a bound field. Recursion continues only
     * into such assigned IViewGroup children, so an unbound nested group is not descended. No
     * click listeners are set on this path.
     */
    static void fillViewsFromGroup(IViewGroup v, Object target, Map<String, Pair<Field, BindView>> fields, BidiMap<String, Integer> resTable) throws IllegalAccessException {
        View child;
        String resName;
        for(View view : v.getChildren()) {
            child = view;
            resName = resTable.getKey(child.getId());
            if(resName!=null) {
                Pair<Field, BindView> pair = fields.get(resName);
                if(pair!=null) {
                    pair.field.set(target, child);
                    if(child instanceof IViewGroup) {
                        fillViewsFromGroup((IViewGroup)child, target, fields, resTable);
                    }
                }
            }
        }

    }

    /**
     * Dialog counterpart: returns the first child of the content frame, or null when that frame is
     * missing, not a ViewGroup or empty.
     */
    private static View findActivityRootView(Dialog activity) {
        View v = activity.findViewById(android.R.id.content);
        View result;
        if(v!=null && v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if(vg.getChildCount()>0) {
                result = vg.getChildAt(0);
            } else {
                result = null;
            }
        } else {
            result=null;
        }
        return result;
    }

    /**
     * Mirrors the activity version, without action bar support; click binding needs the dialog to
     * implement View.OnClickListener. A Dialog's class chain never meets Activity.class, so with a
     * null stopClazz the walk climbs until getSuperclass returns null.
     */
    public static void applyBindViewAnn(Dialog dialog, View root, Class<?> stopClazz) {
        Class<?> clazz = dialog.getClass();
        if(stopClazz==null) {stopClazz = Activity.class;}
        else {
            stopClazz = stopClazz.getSuperclass();
        }

        View activityRootView = findActivityRootView(dialog);

        // find bindables

        try {
            ArrayList<String> resNames = new ArrayList<String>();
            HashMap<String, Pair<Field, BindView>> fields = new HashMap<String, Pair<Field, BindView>>();
            while (clazz!=null && !(clazz==stopClazz)) {
                for(Field f : clazz.getDeclaredFields()){
                    BindView bindView = f.getAnnotation(BindView.class);
                    if(bindView!=null) {
                        f.setAccessible(true);
                        String resName = bindView.value();
                        fields.put(resName, new Pair<Field, BindView>(f, bindView));
                        resNames.add(resName);
                    } else {
                        BindMisc bindMisc = f.getAnnotation(BindMisc.class);
                        if(bindMisc!=null) {
                            f.setAccessible(true);
                            // Only ContentView is handled for dialogs; a field with any other
                            // BindMisc value is left untouched.
                            switch (bindMisc.value()) {
                                case ContentView:
                                    f.set(dialog, activityRootView);
                                    break;
                            }
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            // resolve

            if(resNames.size()>0) {
                BidiMap<String, Integer> resTable = resolveResources(resNames);


                // apply

                for(Pair<Field, BindView> p : fields.values()) {
                    Integer resId = resTable.get(p.ann.value());
                    if(resId==null) {
                        throw new NullPointerException("Can't resolve resource " +p.ann.value());
                    }

                    View view;
                    if(root==null) {
                        view = dialog.findViewById(resId);
                    } else {
                        view=root.findViewById(resId);
                    }

                    if(view!=null) { // field is left untouched if not found

                        Class<?> vClass = view.getClass();
                        if(p.ann.bindOnClick() ||
                                Button.class==vClass ||
                                ImageButton.class==vClass ||
                                Button.class.isAssignableFrom(vClass)) {
                            view.setOnClickListener((View.OnClickListener) dialog);
                        }

                        p.field.set(dialog, view);

                        if(view instanceof IViewGroup) {
                            fillViewsFromGroup((IViewGroup) view, dialog, fields, resTable);
                        }

                    }
                }
            }
        } catch (Exception e) {
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    private static View findActivityRootView(Activity activity) {
        View v = activity.findViewById(android.R.id.content);
        View result;
        if(v!=null && v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            if(vg.getChildCount()>0) {
                result = vg.getChildAt(0);
            } else {
                result = null;
            }
        } else {
            result=null;
        }
        return result;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * IExActionBar found, or null for a null root or no match.
     */
    private static IExActionBar findExActionBar(View root) {
        IExActionBar actionBar;
        if(root==null) {
            actionBar=null;
        } else if(root instanceof IExActionBar) {
            actionBar = (IExActionBar) root;
        } else {
            actionBar=null;
            if(root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                int i=0;
                int cnt = group.getChildCount();
                // Stops scanning siblings as soon as a subtree yields a match.
                while(actionBar==null && i<cnt) {
                    actionBar = findExActionBar(group.getChildAt(i));
                    i++;
                }
            }
        }
        return actionBar;
    }

    /**
     * Descriptors are pushed from the concrete class upward and popped back, so superclass layouts
     * are applied first. Each annotated class calls setContentView, and the most derived one runs
     * last, so its view is the one left. Example: Base annotated "base_layout" and Child annotated
     * "child_layout" apply base_layout, then child_layout.
     */
    public static void applyContentLayoutAnn(Activity activity) {
        Class<?> clazz = activity.getClass();
        Stack<ContentLayoutDesc> supers = new Stack<ContentLayoutDesc>();
        // collect from slave to master
        while(clazz!=null && !(clazz.equals(Activity.class))) {
            supers.push(new ContentLayoutDesc(clazz));
            clazz=clazz.getSuperclass();
        }

        // apply
        try {
            while (!supers.empty()) {
                ContentLayoutDesc contentLayoutDesc = supers.pop();
                if(contentLayoutDesc.ann!=null) {
                    // apply layout;
                    contentLayoutDesc.setContentViewMethod.invoke(activity, getResIdByName(contentLayoutDesc.ann.value()));
                }
            }
        } catch (Exception e) {
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException("Applying ContentLayout failed", e);
            }
        }
    }

    /**
     * Dialog has a public setContentView(int), so annotated dialog classes pass the descriptor
     * check. The walk stops only at Activity.class or the end of the chain.
     */
    public static void applyContentLayoutAnn(Dialog dialog) {
        Class<?> clazz = dialog.getClass();
        Stack<ContentLayoutDesc> supers = new Stack<ContentLayoutDesc>();
        // collect from slave to master
        while(clazz!=null && !(clazz.equals(Activity.class))) {
            supers.push(new ContentLayoutDesc(clazz));
            clazz=clazz.getSuperclass();
        }

        // apply
        try {
            while (!supers.empty()) {
                ContentLayoutDesc contentLayoutDesc = supers.pop();
                if(contentLayoutDesc.ann!=null) {
                    // apply layout;
                    contentLayoutDesc.setContentViewMethod.invoke(dialog, getResIdByName(contentLayoutDesc.ann.value()));
                }
            }
        } catch (Exception e) {
            if(e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException("Applying ContentLayout failed", e);
            }
        }
    }

    /**
     * Unlike view binding, stopClazz itself is excluded here, with PreferenceActivity as the
     * default. Each name must resolve to a string resource whose text is the preference key passed
     * to findPreference. A missing preference throws only when required, and otherwise sets the
     * field to null. Listener binding needs the activity to implement the matching Preference
     * listener interface.
     */
    public static void applyBindPreferenceAnn(PreferenceActivity activity, Class<?> stopClazz) {
        Class<?> clazz = activity.getClass();
        if(stopClazz==null) {stopClazz = PreferenceActivity.class;}
        // Declared outside the try so the failure message names the preference being processed. It
        // reads "null" when the failure happens before the assignment loop.
        Pair<Field, BindPreference> p=null;
        try {

            HashMap<String, Integer> resNames = new HashMap<String, Integer>();
            ArrayList<Pair<Field, BindPreference>> fields = new ArrayList<Pair<Field, BindPreference>>();
            while(clazz!=null && !(clazz.equals(stopClazz))) {
                for(Field f : clazz.getDeclaredFields()) {
                    if(f.getAnnotation(BindPreference.class)!=null) {
                        BindPreference bindPreference = f.getAnnotation(BindPreference.class);
                        if(bindPreference!=null) {
                            f.setAccessible(true);
                            // The null value is a placeholder that resolveResources overwrites
                            // with the id.
                            resNames.put(bindPreference.value(), null);
                            fields.add(new Pair(f, bindPreference));
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }

            if(resNames.size()>0) {
                resolveResources(resNames);
                for(int i=0, s=fields.size();i<s;i++) {
                    p = fields.get(i);
                    BindPreference bindPreference = p.ann;
                    Preference pref;
                    Integer resId = resNames.get(p.ann.value());
                    if(resId==null) {
                        throw new NullPointerException("Can't resolve resource " +p.ann.value());
                    } else {
                        pref = activity.findPreference(activity.getString(resId));
                        if(bindPreference.required() && pref==null) {
                            throw new NullPointerException("Preference " + p.field.getName() + " requried");
                        }
                        p.field.set(activity, pref);
                        if(pref!=null) {
                            if(bindPreference.bindOnClick()) {
                                pref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener)activity);
                            }
                            if(bindPreference.bindOnChanged()) {
                                pref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener)activity);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Every exception, runtime ones included, is wrapped here with the preference name,
            // unlike the other apply methods.
            throw new RuntimeException("Assigning pref " + (p!=null && p.ann!=null ? p.ann.value() : "null") + " failed", e);
        }

    }

    /**
     * At most one class in the hierarchy may carry PreferencesXml; a second one throws, and none
     * means nothing is done. The file name comes from prefName, then prefNameResId, then
     * prefNameResIdName, taking the first that is set. It is set before addPreferencesFromResource
     * so the inflated preferences use that named shared-preferences file.
     */
    public static void applyPreferencesXml(PreferenceActivity activity) {
        Class<?> clazz = activity.getClass();
        Stack<PreferencesXmlDesc> supers = new Stack<PreferencesXmlDesc>();
        // collect from slave to master
        int annCount = 0;
        while(clazz!=null && !(clazz.equals(PreferenceActivity.class))) {
            PreferencesXmlDesc desc = new PreferencesXmlDesc(clazz);
            if(desc.ann!=null) {
                annCount++;
            }
            supers.push(desc);
            clazz=clazz.getSuperclass();
        }

        // apply

        if(annCount>=1) {
            try {
                if(annCount>1) {
                    throw new RuntimeException("PreferenceXml ann defined for more that one class in hierarchy of " + activity.getClass().getName());
                }
                while (!supers.empty()) {
                    PreferencesXmlDesc preferencesXmlDesc = supers.pop();
                    if(preferencesXmlDesc.ann!=null) {

                        // set prefName
                        String prefName=null;
                        if(!StrUtils.isNullOrEmpty(preferencesXmlDesc.ann.prefName())) {
                            prefName = preferencesXmlDesc.ann.prefName();
                        } else if(preferencesXmlDesc.ann.prefNameResId()!=0) {
                           prefName = activity.getString(preferencesXmlDesc.ann.prefNameResId());
                        } else if(!StrUtils.isNullOrEmpty(preferencesXmlDesc.ann.prefNameResIdName())) {
                            prefName = activity.getString(getResIdByName(preferencesXmlDesc.ann.prefNameResIdName()));
                        }

                        if(!StrUtils.isNullOrEmpty(prefName)) {
                            PreferenceManager manager = activity.getPreferenceManager();
                            if(manager!=null) {
                                manager.setSharedPreferencesName(prefName);
                            }
                        }

                        // apply preferences xml
                        int resId = getResIdByName(preferencesXmlDesc.ann.value());
                        preferencesXmlDesc.addPreferencesFromResourceMethod.invoke(activity, resId);
                    }
                }
            } catch (Exception e) {
                if(e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
                    throw new RuntimeException("Applying PreferencesXml failed", e);
                }
            }
        }

    }

    /**
     * Tries candidate APK names in /data/app for the lower-cased package name. For package "p" it
     * checks p.apk, p-1.apk, p-2.apk, p-3.apk and finally p-4.apk. The loop stops once counter
     * reaches 4, and the last exists() check covers the final name. Returns the absolute path, or
     * null.
     */
    private static String findPackageApk(String packageName) {
        // TODO: find better solution for this

        String s = packageName.toLowerCase();
        int counter = 0;
        File dir = new File("/data/app");
        File fn = new File(dir, s + ".apk");
        boolean found = false;
        while (!found && counter<4) {
            if(fn.exists()) {
                found=true;
            } else {
                counter++;
                fn = new File(dir, s + "-" + counter + ".apk");
            }
        }
        if(fn.exists()) {
            return fn.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * msg is updated before each check, so an exception is recorded with the annotation being
     * checked. Failures inside one field are caught per field, so the remaining fields are still
     * checked, while a class-level failure skips the rest of that class. Resolving here also fills
     * resIdCache. Returns false if any error was added.
     */
    private static boolean isAllResourcesResolvable(Class<?> clazz, List<String> errors) {
        String msg = null;
        boolean ret;
        try {
            ret = true;
            ContentLayout cl = clazz.getAnnotation(ContentLayout.class);
            msg = clazz.getName() + "@ContentLayout";
            if(cl!=null) {
                getResIdByName(cl.value());
            }
            msg = clazz.getName() + "@PreferencesXml";
            PreferencesXml prefXml = clazz.getAnnotation(PreferencesXml.class);
            if(prefXml!=null) {
                getResIdByName(prefXml.value());
                msg = clazz.getName() + "@PreferencesXml.prefNameResIdName";
                if(!StrUtils.isNullOrEmpty(prefXml.prefNameResIdName())) {
                    getResIdByName(prefXml.prefNameResIdName());
                }
            }

            for(Field f : clazz.getDeclaredFields()) {
                try {
                    msg=clazz.getName() + "." + f.getName() + "@BindView";
                    BindView bv = f.getAnnotation(BindView.class);
                    if(bv!=null) {
                        getResIdByName(bv.value());
                    }

                    msg=clazz.getName() + "." + f.getName() + "@RefMethod";
                    BindPreference bp = f.getAnnotation(BindPreference.class);
                    if(bp!=null) {
                        getResIdByName(bp.value());
                    }

                } catch (Exception ex) {
                    errors.add(msg+"; " + ex.getMessage());
                    ret = false;
                }
            }

        } catch (Exception ex) {
            errors.add(msg + "; " + ex.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Opens the app's dex, loads every listed class except the skipped prefixes and suffix, and
     * collects resolution errors for each. Returns the error list, empty when all resolve, or null
     * if opening or enumerating the dex fails. The DexFile is closed in every case.
     */
    public static List<String> checkResourceResolvable() {
        List<String> errors;
        DexFile df = null;
        try {
            errors = new ArrayList<String>();
            Context context = ExFactory.getContext();
            String apkFileName = findPackageApk(context.getPackageName());
            // Falls back to the context's code path when no /data/app candidate exists.
            if (apkFileName == null) apkFileName = context.getPackageCodePath();
            df = new DexFile(apkFileName);
            Enumeration<String> it = df.entries();
            String clazzName;
            Class<?> clazz;
            while(it.hasMoreElements()) {
                clazzName = it.nextElement();
                //TODO: classes in libs
                if (clazzName.startsWith("android.support.")
                        || clazzName.startsWith("jetbrains.")
                        || clazzName.endsWith("ExPreferenceFragment")) continue;



                try {
                    // Class.forName also runs each class's static initializers. Any Throwable,
                    // including linkage errors, only skips that class.
                    clazz = Class.forName(clazzName);
                    isAllResourcesResolvable(clazz, errors);
                } catch (Throwable t) {
                    // classes that cannot be loaded or initialized are skipped
                }
            }

            if(errors.size()>0) {
                for(String err : errors) {
                    L.e("Resource not found for: %s", err);
                }
            }
        } catch(Exception e){
            L.e("zzz", e);
            errors=null;
        } finally {
            if (df != null) {
                try {
                    df.close();
                } catch (IOException ignored) {
                }
            }
        }
        return errors;
    }

    /**
     * Post-increment returns the current value and then advances it, so ids rise by one per call
     * starting at 1.
     */
    public static int genInstanceId() {
        return instanceIdGenerator++;
    }
}
