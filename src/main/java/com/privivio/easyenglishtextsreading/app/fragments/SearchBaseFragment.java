/*
 * Base for fragments that run a search, carry an untyped extra object and may intercept back
 * presses.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import com.privivio.easyenglishtextsreading.app.models.ResultSearch;

public abstract class SearchBaseFragment extends BaseFragment {

    public abstract void startSearch();

    /**
     * Returns false unless overridden, so back presses are not intercepted.
     */
    public boolean onBeforeBack() { return false; }
    public abstract void endSearch(ResultSearch result);

    private Object tag;

    public void setExtraData(Object tag) {
        this.tag = tag;
    }

    public Object getExtraData() {
        return tag;
    }
}
