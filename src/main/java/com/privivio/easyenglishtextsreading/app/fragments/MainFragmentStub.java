/*
 * The text travels in the fragment's arguments, written by newInstance and read back in
 * onCreateView, so it outlives a recreation of the fragment by the system.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privivio.easyenglishtextsreading.app.R;

/**
 * A page that shows only a message, such as the not-found text of the word screen.
 */
public class MainFragmentStub extends BaseFragment {

    private static final String TEXT = "TEXT";

    /**
     * A null text is accepted; the TextView then shows nothing.
     */
    public static MainFragmentStub newInstance(String text) {
        MainFragmentStub fragment = new MainFragmentStub();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout's root must be a TextView, or this cast throws ClassCastException.
        TextView view = (TextView) inflater.inflate(R.layout.textview_stub, container, false);
        view.setText(getArguments().getString(TEXT));
        return view;
    }
}
