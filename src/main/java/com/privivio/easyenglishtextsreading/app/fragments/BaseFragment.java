/*
 * Abstract base for the app's fragments that adds nothing to AFragment.
 */
package com.privivio.easyenglishtextsreading.app.fragments;

import com.cylarex.materialdesignlibrary.fragments.AFragment;

public abstract class BaseFragment extends AFragment {
}
