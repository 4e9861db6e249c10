package com.ai.photoart.fx.ui.common;

import androidx.fragment.app.DialogFragment;

/**
 * Parent of the app's centred dialogs; they show and dismiss through the inherited DialogFragment methods.
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
