package com.ai.photoart.fx.ui.common;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Parent of the app's bottom-sheet dialogs; they show and dismiss through the inherited methods.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
