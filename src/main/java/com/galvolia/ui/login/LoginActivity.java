/*
 * Signs a user in: checks both fields, posts them, and parses the answer into LoginModel. A status
 * other than "true" only toasts the message. Success stores the user and the "is_register" flag in
 * SharedPref, then starts the screen for the user's access level and finishes this one.
 */
package com.galvolia.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.PrepareMethods;

/**
 * Sign-in screen: saves the answered user as "user_response" with "is_register", then routes by
 * access level like SplashActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CustomEdittext et_email, et_password;
    private CustomButton bt_login;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        PrepareMethods.hideStatusBar(this);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        bt_login = findViewById(R.id.bt_login);
        // Only the login button has a listener, so onClick needs no switch on the view id.
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Email is checked before password; the first empty field gets the error and no request is
        // sent.
        if (et_email.getText().toString().isEmpty()) {
            et_email.setError("Enter e-mail or mobile");
        } else if (et_password.getText().toString().isEmpty()) {
            et_password.setError("Enter password");
        } else {
            login();
        }
    }

    private void login() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        // Whatever is in et_email goes out as user_email, whether it is an e-mail or a mobile
        // number.
        AndroidNetworking.post("https://restaurant.example/api/login")
                .addBodyParameter("user_email", et_email.getText().toString())
                .addBodyParameter("user_pass", et_password.getText().toString())
                .setTag("Login")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(LoginModel.class, new ParsedRequestListener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel loginModel) {
                        ProjectUtils.pauseProgressDialog();
                        // Because "true".equals(...) also handles a null status, any other answer
                        // toasts the message and returns before anything is stored, leaving prefs
                        // unchanged.
                        if (!"true".equals(loginModel.getStatus())) {
                            Toast.makeText(mContext, loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // EditProfile, MyOrder and SelectPaymentOption read user_id from this
                        // stored copy.
                        sharedPref.setUser("user_response", loginModel);
                        sharedPref.setBooleanValue("is_register", true);
                        // Only "2" and "3" start a screen; any other level starts nothing, but the
                        // user is already stored and finish() still runs.
                        if (loginModel.getData().getUser_accesslevel().equals("2")) {
                            Intent i = new Intent(mContext, HomeActivity.class);
                            i.putExtra("check", "check");
                            startActivity(i);
                        } else if (loginModel.getData().getUser_accesslevel().equals("3")) {
                            startActivity(new Intent(mContext, Delivery_MainActivity.class));
                        }
                        // Finishing on every success removes this screen from the back stack, so
                        // Back from the next screen does not return to login.
                        finish();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error nothing is stored and the typed credentials stay in place.
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
