/*
 * Static helpers for views, dialogs, toasts and click debouncing. Most view helpers do nothing
 * when given a null view. Layout changes edit the view's existing LayoutParams and set them back,
 * so the view is laid out again. Margin helpers act only when those params are MarginLayoutParams,
 * as found by getMarginLayoutParams. Dialog helpers build AlertDialogs from strings or resource
 * IDs and send button presses to a DialogCallback. A single static lastClickTime backs the
 * fast-click checks.
 */
package com.ai.photoart.fx.ui.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class ViewUtils {

    /**
     * Subclasses must implement onPositive, while onNegative does nothing unless overridden; both
     * receive the dialog that was clicked.
     */
    public abstract static class DialogCallback {
        public void onNegative(AlertDialog dialog) {

        }

        public abstract void onPositive(AlertDialog dialog);
    }

    public interface InputDialogCallback {
        void onInput(AlertDialog dialog, String input) ;
    }

    /**
     * Does nothing when the view or its LayoutParams is null, for example when the view has no
     * parent yet.
     */
    public static void setWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Hides with GONE, so the view gives up its space in the layout.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides with INVISIBLE, so the view keeps its space in the layout.
     */
    public static void setInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void showToastResId(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached only through removeLayoutListener, which filters out null arguments first.
     */
    @TargetApi(16)
    private static void removeGlobalLayoutListener(ViewTreeObserver treeObserver,
                                                   OnGlobalLayoutListener globalLayoutListener) {
        treeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * View.setBackground exists from API 16, matching the annotation; a null view is ignored.
     */
    @TargetApi(16)
    public static void setBackgroundDrawable(View view, Drawable backgroundDrawable) {
        if (view != null) {
            view.setBackground(backgroundDrawable);
        }
    }

    /**
     * Shows one negative button whose listener is empty, so pressing it only dismisses the dialog;
     * a null title or message is simply not set.
     */
    public static void showAlertDialog(Context context, String title, String message, String closeBtn) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if (title != null) {
            alertDialog.setTitle(title);
        }

        if (message != null) {
            alertDialog.setMessage(message);
        }
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, closeBtn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.show();
    }

    /**
     * A resource ID of 0 means "none" and leaves that string null, and a null context returns
     * without showing anything. For example, titleRes 0 with a valid messageRes gives a dialog
     * with a message and no title.
     */
    public static void showDialogWithResources(DialogCallback callback, Context context, int titleRes,
                                               int messageRes, int negative, int positive) {
        if (context == null) {
            return;
        }

        String title = null, message = null, negativeString = null, positiveString = null;
        if (titleRes != 0) {
            title = context.getResources().getString(titleRes);
        }

        if (messageRes != 0) {
            message = context.getResources().getString(messageRes);
        }

        if (negative != 0) {
            negativeString = context.getResources().getString(negative);
        }

        if (positive != 0) {
            positiveString = context.getResources().getString(positive);
        }

        showDialog(callback, context, title, message, negativeString, positiveString);
    }

    public static void showDialog(final DialogCallback callback, Context context, String title,
                                  String message, String negative, String positive) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Back presses cannot close the dialog, so only its buttons can.
        alertDialog.setCancelable(false);

        if (title != null) {
            alertDialog.setTitle(title);
        }

        if (message != null) {
            alertDialog.setMessage(message);
        }

        // One listener serves both buttons and picks the callback by button ID. A null callback
        // still lets either button dismiss the dialog.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:

                            callback.onPositive(alertDialog);
                            break;

                        case AlertDialog.BUTTON_NEGATIVE:
                            callback.onNegative(alertDialog);
                            break;

                        default:
                            break;
                    }
                }
            }
        };

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, listener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, listener);
        alertDialog.show();
    }

    public static void removeLayoutListener(ViewTreeObserver treeObserver,
                                            OnGlobalLayoutListener globalLayoutListener) {
        if (treeObserver != null && globalLayoutListener != null) {
            removeGlobalLayoutListener(treeObserver, globalLayoutListener);
        }
    }

    /**
     * A null text is shown as empty text rather than passed on.
     */
    public static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text != null ? text : "");
        }
    }

    /**
     * Bounds in window coordinates. For example, a view at (40, 100) of size 200x50 gives Rect(40,
     * 100, 240, 150). Before layout, width and height are 0, so the rect is empty.
     */
    public static Rect getLocationRect(View view) {
        if (view == null) {
            return null;
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);

        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());

        return rect;
    }

    /**
     * Returns 0 for a null view, the same value as for a view at the window's left edge.
     */
    public static int getLocationX(View view) {
        Rect rect = getLocationRect(view);
        return rect != null ? rect.left : 0;
    }

    public static int getLocationY(View view) {
        Rect rect = getLocationRect(view);
        return rect != null ? rect.top : 0;
    }

    /**
     * Places the view through its width, height and left/top margins, so it only works where the
     * parent positions children by margins from its top-left. It does nothing unless the params
     * are MarginLayoutParams.
     */
    public static void setBounds(View view, Rect rect) {
        if (view == null || rect == null) {
            return;
        }

        MarginLayoutParams layoutParams = getMarginLayoutParams(view);
        if (layoutParams != null) {
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            layoutParams.leftMargin = rect.left;
            layoutParams.topMargin = rect.top;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Window params for a translucent, full-screen application panel that keeps the screen on; the
     * title labels the window.
     */
    public static WindowManager.LayoutParams createFullScreenLayoutParams(String title) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.setTitle(title);

        return layoutParams;
    }

    /**
     * Fills the rect with the part of the display visible to the activity's window, excluding
     * areas such as the status bar or the soft keyboard.
     */
    public static Rect getVisibleDisplayFrame(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return rect;
    }

    /**
     * Returns the view's own params object cast to MarginLayoutParams, so callers edit it in place
     * and set it back. It returns null for a null view or for any other params type.
     */
    public static MarginLayoutParams getMarginLayoutParams(View view) {
        if (view == null) {
            return null;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof MarginLayoutParams) {
            return (MarginLayoutParams) layoutParams;
        }

        return null;
    }

    /**
     * Returns null for a null view, otherwise the current text as a String.
     */
    public static String getTextString(TextView textView) {
        return textView != null && textView.getText() != null ? textView.getText().toString() : null;
    }

    /**
     * Built from the margins and the declared width and height. Margins (10, 20) with size 100x50
     * give Rect(10, 20, 110, 70). MATCH_PARENT (-1) or WRAP_CONTENT (-2) sizes make the right or
     * bottom edge fall short of the left or top.
     */
    public static Rect getMarginRect(View view) {
        if (view == null) {
            return null;
        }

        MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
        if (marginLayoutParams == null) {
            return null;
        }

        Rect rect = new Rect(marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin,
                marginLayoutParams.leftMargin + marginLayoutParams.width,
                marginLayoutParams.topMargin + marginLayoutParams.height);

        return rect;
    }

    /**
     * Defers the change to a later turn of the view's UI message queue. Unlike most helpers here,
     * it needs a non-null view, since post is called on it directly.
     */
    public static void setLeftMarginPost(final View view, final int leftMargin) {
        view.post(new Runnable() {
            @Override
            public void run() {
                MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
                if (marginLayoutParams != null) {
                    marginLayoutParams.leftMargin = leftMargin;
                    view.setLayoutParams(marginLayoutParams);
                }
            }
        });
    }

    /**
     * Like the other margin setters, this does nothing when the view is null or has no margin
     * params.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
        if (marginLayoutParams != null) {
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static void setTopMargin(View view, int topMargin) {
        MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = topMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static void setRightMargin(View view, int rightMargin) {
        MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
        if (marginLayoutParams != null) {
            marginLayoutParams.rightMargin = rightMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    public static void setBottomMargin(View view, int bottomMargin) {
        MarginLayoutParams marginLayoutParams = getMarginLayoutParams(view);
        if (marginLayoutParams != null) {
            marginLayoutParams.bottomMargin = bottomMargin;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Uses the width from the last layout, so calling it before layout sets the height to 0.
     */
    public static void setHeightAsWidth(View view) {
        if (view != null) {
            setHeight(view, view.getWidth());
        }
    }

    /**
     * Reuses an existing GradientDrawable, carries a ColorDrawable's colour into a new one, and
     * otherwise starts from a blank GradientDrawable, which drops any other background, such as an
     * image.
     */
    public static void setCornerRadius(View view, int radius) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            GradientDrawable solidDrawable;
            if (drawable != null && drawable instanceof GradientDrawable) {
                solidDrawable = (GradientDrawable) drawable;
            } else {
                solidDrawable = new GradientDrawable();
            }
            solidDrawable.setCornerRadius(radius);
            if (drawable != null && drawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) drawable;
                solidDrawable.setColor(colorDrawable.getColor());
            }

            setBackgroundDrawable(view, solidDrawable);
        }
    }

    /**
     * One shared timestamp for every caller, so a click accepted anywhere blocks clicks on every
     * other view for the whole interval.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClickWithin(500);
    }

    /**
     * Returns true when fewer than within milliseconds have passed since the last accepted click,
     * and a blocked click does not move the timestamp. Example with 500: accepted at 1000, a call
     * at 1300 returns true, and a call at 1600 returns false and makes 1600 the new base. A clock
     * that moved backwards gives a negative gap, which counts as a new click.
     */
    public static boolean isFastClickWithin(long within) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < within && time - lastClickTime >= 0) {
            return true;
        }

        lastClickTime = time;
        return false;
    }

}
