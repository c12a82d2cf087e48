package com.cylarex.materialdesignlibrary.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments shown in the library's activities.
 */
public abstract class AFragment extends Fragment {
}
