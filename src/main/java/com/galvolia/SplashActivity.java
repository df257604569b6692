/*
 * Shows the splash layout for one second, then routes the user based on stored preferences.
 * onCreate reads the saved LoginModel and posts mTask on a handler. When the task runs, next()
 * sends a registered user to the home or delivery screen by access level, and anyone else to
 * login. onDestroy removes the task if it is still pending.
 */
package com.galvolia;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;

import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.utils.wizets.PrepareMethods;

public class SplashActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 1000;
    private Handler handler = new Handler();
    private SharedPref sharedPref;
    LoginModel loginModel;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PrepareMethods.hideStatusBar(this);
        mContext = this;
        // On versions above Gingerbread the thread policy is replaced by one that permits
        // everything, so disk or network work on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        sharedPref = SharedPref.getInstance(mContext);
        // Read before the delay so next() can branch on it; this is null when nothing is stored
        // under the key.
        loginModel = sharedPref.getUser("user_response");
        handler.postDelayed(mTask, SPLASH_TIME_OUT);
    }

    Runnable mTask = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    private void next() {
        // A registered user is routed by access level: "2" opens home with a check extra and "3"
        // opens delivery, while any other level only finishes the splash. This branch dereferences
        // loginModel, so registration relies on a stored user.
        if (sharedPref.getBooleanValue("is_register")) {
            if (loginModel.getData().getUser_accesslevel().equals("2")) {
            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
            i.putExtra("check","check");
            startActivity(i);
        } else if (loginModel.getData().getUser_accesslevel().equals("3")){
            Intent i = new Intent(SplashActivity.this, Delivery_MainActivity.class);
            startActivity(i);
        }
            finish();
        }
        else {
            Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the routing.
        handler.removeCallbacks(mTask);
        super.onDestroy();
    }
}
