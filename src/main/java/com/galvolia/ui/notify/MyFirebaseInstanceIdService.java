/*
 * Firebase calls this when the device's messaging token changes. It stores the new token through
 * SharedToken and logs it, so other code can read the token from there.
 */
package com.galvolia.ui.notify;

import android.util.Log;

import com.galvolia.utils.SharedToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService{
    @Override
    public void onTokenRefresh() {


        String token = FirebaseInstanceId.getInstance().getToken();

        SharedToken.setAccessToken(MyFirebaseInstanceIdService.this, token);
        Log.e("MyNEWToken", "" + SharedToken.getAccessToken(MyFirebaseInstanceIdService.this));

        Log.e("Token", "" + token);
    }
}
