/*
 * Holds a helper that hides the soft keyboard.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    /**
     * Hides the soft keyboard from the activity's focused view; does nothing when none has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method which window to hide the
            // keyboard for; no flags are passed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
