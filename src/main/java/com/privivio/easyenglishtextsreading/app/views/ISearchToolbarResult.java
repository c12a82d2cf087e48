/*
 * Callback through which a search toolbar reports submitted words and text edits.
 */
package com.privivio.easyenglishtextsreading.app.views;

public interface ISearchToolbarResult {
    void onSearched(String word);

    void textChanged(String word);
}
