/*
 * Confirmation callback for the account sheet's logout dialog: onCancel clears locally stored
 * credit, then asks the owning AccountDialogFragment to sign out.
 */
package com.ai.photoart.fx.login;

import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.users.UserManager;

class SignOutCallback implements CommonDialogFragment.CommonDialogCallback {
    final com.ai.photoart.fx.login.AccountDialogFragment owner;

    SignOutCallback(final com.ai.photoart.fx.login.AccountDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        UserManager.getInstance().removeCreditToLocal();
        owner.signOutAccount();
    }
}
