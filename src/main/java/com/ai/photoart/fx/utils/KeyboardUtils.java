/*
 * Shows, hides or toggles the soft keyboard for an activity. Each method returns quietly on a null
 * activity or when the window has no decor view yet, then gets the system service named by a
 * decoded string, cast to InputMethodManager.
 */
package com.ai.photoart.fx.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ai.photoart.effects.StringDecoder;

public class KeyboardUtils
{

    public static void hideKeyboard( Activity activity )
    {
        if ( activity == null )
        {
            return;
        }

        // peekDecorView returns null rather than creating the decor view, so calls made before the
        // window is set up do nothing.
        View view = activity.getWindow().peekDecorView();
        if ( view != null )
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( StringDecoder.decode( "", "" ) );
            // The decor view's window token picks the window whose input is hidden; flags 0 add no
            // condition on how it was shown.
            imm.hideSoftInputFromWindow( view.getWindowToken(), 0 );
        }
    }

    public static void showKeyboard( Activity activity )
    {
        if ( activity == null )
        {
            return;
        }

        View view = activity.getWindow().peekDecorView();
        if ( view != null )
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( StringDecoder.decode( "", "" ) );
            // The keyboard is requested only when the manager reports no active input, so an
            // active one is left as it is.
            if ( !imm.isActive() )
            {
                imm.showSoftInput( view, InputMethodManager.SHOW_FORCED );
            }
        }
    }

    public static void toggleKeyboard( Activity activity )
    {
        if ( activity == null )
        {
            return;
        }

        View view = activity.getWindow().peekDecorView();
        if ( view != null )
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService( StringDecoder.decode( "", "" ) );
            // The toggle acts on the focused window; the decor view only gates the call here.
            imm.toggleSoftInput( 0, InputMethodManager.SHOW_FORCED );
        }
    }

}
