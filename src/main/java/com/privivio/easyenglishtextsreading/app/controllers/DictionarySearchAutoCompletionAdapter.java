package com.privivio.easyenglishtextsreading.app.controllers;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Suggestions of the dictionary search box, one word a row.
 */
public class DictionarySearchAutoCompletionAdapter extends ArrayAdapter<String> {

    /**
     * No suggestions; shared and read-only.
     */
    public static final List<String> EmptyList = Collections.emptyList();

    public DictionarySearchAutoCompletionAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
    }

    /**
     * Replaces the rows with the given words.
     */
    public void setItems(List<String> items) {
        setNotifyOnChange(false);
        clear();
        addAll(items);
    }
}
