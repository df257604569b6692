/*
 * Shows the signed-in user's picture and name and lets them delete their account after re-entering
 * an email or phone and a password. The stored login response is read in onCreate before init,
 * because both the picture URL and the delete request take values from it. A delete reply with
 * status "true" clears all stored preferences and restarts the app at the login screen on a fresh
 * task. The back arrow and the system back button both leave for HomeActivity.
 */
package com.galvolia.ui.delete;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.utils.SharedToken;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.PrepareMethods;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Delete extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back, addto_cartlist;
    private Context mContext;
    private SharedPref sharedPref;
    private CustomTextviewBold user_name;
    private CircleImageView image1;
    private CustomButton delete_account;
    private CustomTextHeader header_text;
    private RelativeLayout rl_cart;
    private CircularTextView tv_order_count;
    private View line;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete);
        mContext = this;
        PrepareMethods.hideStatusBar(Delete.this);
        sharedPref = SharedPref.getInstance(mContext);
        // Read once here; init and delete_user_account both use this copy, so it has to be loaded
        // before init runs.
        loginModel = sharedPref.getUser("user_response");

        init();

    }

    private void init() {
        sharedPref = SharedPref.getInstance(mContext);
        header_text = findViewById(R.id.header_text);
        line = findViewById(R.id.line);
        iv_back = findViewById(R.id.iv_back);
        user_name = findViewById(R.id.user_name);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        image1 = findViewById(R.id.image1);
        rl_cart = findViewById(R.id.rl_cart);
        tv_order_count = findViewById(R.id.tv_order_count);
        delete_account = findViewById(R.id.delete_account);
        // When checkEmpty is non-null, the picture path comes from SharedToken; otherwise it comes
        // from the user pic in the stored login. In both cases the base URL from the login model
        // is prepended.
        if (checkEmpty != null) {
            Picasso.get().load(loginModel.getBase_url()+ SharedToken.retriveImageUrl(mContext))
                    .placeholder(R.drawable.gray_image).into(image1);
        } else {
            Picasso.get().load(loginModel.getBase_url() + loginModel.getData().getUser_pic())
                    .placeholder(R.drawable.gray_image).into(image1);
        }

        header_text.setText("Delete Account");
        // The name is read from preferences again here, rather than from loginModel.
        user_name.setText(sharedPref.getUser("user_response").getData().getUser_name());
        // This screen hides the cart icon, the divider and the order count from the shared header
        // layout.
        addto_cartlist.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        delete_account.setOnClickListener(this);
        image1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                // Closes this screen and opens HomeActivity as a new launch, the same as the
                // system back button.
                finish();
                startActivity(new Intent(Delete.this, HomeActivity.class));
                break;

            case R.id.image1:
                // Shows the current picture full screen, whether that is the loaded image or still
                // the placeholder.
                final Dialog df = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                df.setCancelable(true);
                df.setContentView(R.layout.editprofile_dialog);
                ImageView editprofiledialog = df.findViewById(R.id.zoomprofiledialog);
                editprofiledialog.setImageDrawable(image1.getDrawable());

                df.show();

                break;
            case R.id.delete_account:
                delete_user_dialog();
                break;
        }
    }

    private void delete_user_dialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.delete_my_account);
        dialog.setTitle("Delete Account");
        final CustomEdittext delete_email = dialog.findViewById(R.id.delete_email);
        final CustomEdittext delete_pass = dialog.findViewById(R.id.delete_pass);
        CustomButton no_Btn = dialog.findViewById(R.id.bt_No);
        CustomButton yes_Btn = dialog.findViewById(R.id.bt_yes);
        dialog.show();
        no_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        yes_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are required. When both are empty only the email field shows an
                // error, because it is checked first.
                if (delete_pass.getText().toString().length() != 0 && delete_email.getText().toString().length() != 0) {
                    delete_user_account(delete_email.getText().toString(), delete_pass.getText().toString());
                } else if (delete_email.getText().toString().length() == 0) {
                    delete_email.setError("Please Enter Email or Phone");
                } else if (delete_pass.getText().toString().length() == 0) {
                    delete_pass.setError("Please Enter Password");
                }
            }
        });
    }

    private void delete_user_account(String email, String pass) {
        // The user id comes from the stored login, and the email and password come from the
        // dialog.
        AndroidNetworking.post("https://food-api.example/api/delete_user")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_email", email)
                .addBodyParameter("user_pass", pass)
                .setTag("Parches_Code")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's message is shown whatever the status is, so a refusal
                            // is explained to the user.
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            // Putting the constant first keeps the comparison from throwing when
                            // the status value is null.
                            if ("true".equals(jsonObject.getString("status"))) {
                                // Wiping the preferences removes the stored login, and clearing
                                // the task means back cannot return to screens opened under the
                                // deleted account.
                                sharedPref.clearAllPreferences();
                                startActivity(new Intent(mContext, LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers a reply that is not valid JSON or that lacks the message or
                            // status key.
                            Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Shows the networking library's own description of the failure.
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The base handling finishes this screen, then HomeActivity is started in its place,
        // matching the back arrow.
        super.onBackPressed();
        startActivity(new Intent(Delete.this, HomeActivity.class));

    }
}
