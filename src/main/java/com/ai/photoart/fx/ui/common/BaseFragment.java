/*
 * Gives fragments shortcuts to finish or cast their host activity; shouldShowAd returns false
 * unless a subclass overrides it.
 */
package com.ai.photoart.fx.ui.common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected final void finishActivity() {
        getActivity().finish();
    }

    public AppCompatActivity getBaseActivity() {
        return (AppCompatActivity) getActivity();
    }

    public boolean shouldShowAd() {
        return false;
    }

}
