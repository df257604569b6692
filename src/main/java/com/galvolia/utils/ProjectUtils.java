/*
 * Static helpers for Android screens: a single shared progress dialog, a connectivity check and a
 * logout confirmation. showProgressDialog first calls pauseProgressDialog, so the static field
 * only ever refers to the dialog most recently shown. pauseProgressDialog can be called at any
 * time and leaves the field null. logout asks first; on Yes it clears SharedPref and four
 * SharedToken keys, then starts LoginActivity on a fresh task.
 */
package com.galvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvolia.data.SharedPref;
import com.galvolia.ui.login.LoginActivity;

/**
 * Static helpers: the one progress dialog, the network check and logout.
 */
public class ProjectUtils {

    /**
     * Shared by every caller; pauseProgressDialog nulls it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, boolean cancelable, String msg) {
        // Dismisses any earlier dialog before the field is overwritten, since that dialog could no
        // longer be reached once the reference is replaced.
        pauseProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void pauseProgressDialog() {
        // Safe to call at any time: its window may already be gone.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Reset even when dismiss threw, so the next show starts from an empty field.
        progressDialog = null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false here.
        return info != null && info.isConnected();
    }

    public static void logout(final Activity activity, final SharedPref sharedPref) {
        // Same question and clearing as the drawer's logout in BaseActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the image, mobile, user and address keys of SharedToken are
                        // removed; its access token key is left as it is.
                        sharedPref.clearAllPreferences();
                        SharedToken.imageSharedClear(activity);
                        SharedToken.mobileSharedClear(activity);
                        SharedToken.userSharedClear(activity);
                        SharedToken.addressSharedClear(activity);
                        // NEW_TASK together with CLEAR_TASK finishes every activity in the task,
                        // so Back from the login screen cannot return to a signed-in screen.
                        activity.startActivity(new Intent(activity, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
