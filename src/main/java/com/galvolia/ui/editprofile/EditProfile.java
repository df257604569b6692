/*
 * Lets the saved user change name, mobile and address. onCreate fills the fields from the
 * LoginModel stored under "user_response"; the update button checks name and mobile, then posts
 * them with the saved user_id. A "true" answer replaces the stored LoginModel, copies name,
 * mobile, address and picture into SharedToken, and closes the screen; any other outcome keeps it
 * open.
 */
package com.galvolia.ui.editprofile;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.SharedToken;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

/**
 * Edits the saved user's name, mobile and address; the answer is kept in "user_response" and in
 * SharedToken, which the drawer header reads.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CustomEdittext et_name, et_mobile, et_address;
    SharedPref sharedPref;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        PrepareMethods.hideStatusBar(this);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        // getData() is called on this right away, so the screen depends on a user having been
        // stored under this key at login.
        loginModel = sharedPref.getUser("user_response");

        CustomTextHeader header_text = findViewById(R.id.header_text);
        ImageView iv_back = findViewById(R.id.iv_back);
        // The header's cart icon and count serve no purpose while editing, so both are hidden.
        findViewById(R.id.addto_cartlist).setVisibility(View.GONE);
        findViewById(R.id.tv_order_count).setVisibility(View.GONE);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_address = findViewById(R.id.et_address);
        header_text.setText("Edit Profile");
        // Prefilling means an untouched field is sent back with its saved value instead of an
        // empty one.
        et_name.setText(loginModel.getData().getUser_name());
        et_mobile.setText(loginModel.getData().getUser_mobile());
        et_address.setText(loginModel.getData().getUser_address());
        iv_back.setOnClickListener(this);
        findViewById(R.id.bt_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_update:
                // Only name and mobile are required, and an empty address is sent as an empty
                // string. The checks stop at the first empty field, so with both empty only the
                // name gets an error.
                if (et_name.getText().toString().isEmpty()) {
                    et_name.setError("Enter name");
                } else if (et_mobile.getText().toString().isEmpty()) {
                    et_mobile.setError("Enter mobile");
                } else {
                    updateProfile();
                }
                break;
        }
    }

    private void updateProfile() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        // The answer is parsed into LoginModel, the same type as the login answer, so it can
        // replace the stored copy without conversion.
        AndroidNetworking.post("https://restaurant.example/api/update_profile")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_name", et_name.getText().toString())
                .addBodyParameter("user_mobile", et_mobile.getText().toString())
                .addBodyParameter("user_address", et_address.getText().toString())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(LoginModel.class, new ParsedRequestListener<LoginModel>() {
                    @Override
                    public void onResponse(LoginModel response) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server message is toasted either way. Only status "true" saves and
                        // closes; otherwise the edits stay on screen for another try.
                        if ("true".equals(response.getStatus())) {
                            // This is stored first so later reads of "user_response" see the new
                            // values. The SharedToken copies that follow include user_pic from the
                            // answer, although this screen does not edit it.
                            sharedPref.setUser("user_response", response);
                            SharedToken.setUser(mContext, response.getData().getUser_name());
                            SharedToken.setMobile(mContext, response.getData().getUser_mobile());
                            SharedToken.setAddress(mContext, response.getData().getUser_address());
                            SharedToken.setImageUrl(mContext, response.getData().getUser_pic());
                            finish();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error nothing is stored and the screen stays open with the edits.
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
