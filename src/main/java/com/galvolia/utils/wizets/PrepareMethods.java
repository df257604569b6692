package com.galvolia.utils.wizets;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helper shared by the screens.
 */
public class PrepareMethods {

    /** Full screen through window flags, so it works before and after setContentView. */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
