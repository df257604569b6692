/*
 * Shows a feedback form with a subject and a message. It checks that both are non-empty and posts
 * them, with the stored user's id, as form fields. The JSON reply's status decides the outcome: on
 * success the server's message is shown and HomeActivity is started, otherwise only the message is
 * shown. onCreate must load loginModel before the send button can be tapped, because feedbackApi
 * reads the user id from it. The back arrow and the system back key both start a new HomeActivity.
 */
package com.galvolia.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends AppCompatActivity implements View.OnClickListener{


    CustomTextHeader header_text;
    View line;
    ImageView addto_cartlist,iv_back;
    EditText subject,et_message;
    CustomButton bt_message;
    CircularTextView tv_order_count;
    /**
     * Set in onCreate from the "user_response" entry; feedbackApi dereferences
     * getData().getUser_id() on it for every send.
     */
    LoginModel loginModel;

    Context mContext;
    SharedPref sharedPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        mContext=this;
        sharedPref=SharedPref.getInstance(mContext);
        // Loaded before init() wires the click listeners, so the user is in place before any send
        // is possible.
        loginModel=sharedPref.getUser("user_response");
        PrepareMethods.hideStatusBar(FeedBack.this);
        init();

    }

    private void init() {
        header_text=findViewById(R.id.header_text);
        line=findViewById(R.id.line);
        addto_cartlist=findViewById(R.id.addto_cartlist);
        iv_back=findViewById(R.id.iv_back);
        subject=findViewById(R.id.subject);
        et_message=findViewById(R.id.et_message);
        bt_message=findViewById(R.id.bt_message);
        tv_order_count=findViewById(R.id.tv_order_count);

        header_text.setText("Feedback");

        // The divider, cart icon and order-count badge are hidden here; HomeActivity uses the same
        // ids to show its cart badge.
        line.setVisibility(View.GONE);
        addto_cartlist.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        bt_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in init() have this listener, so no other id reaches this
        // switch.
        switch (v.getId())
        {
            case R.id.iv_back:
                // Starts a new HomeActivity instead of finishing this one, so this screen stays on
                // the back stack beneath it.
                Intent intent=new Intent(mContext, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_message:
                feedbackApi();
                break;
        }
    }

    private void feedbackApi() {
        // Checked in this order so each tap shows one toast. Raw length is tested, so whitespace
        // counts as text: subject "  " with an empty message gives "Please provide any message".
        if (subject.getText().toString().length()==0 && et_message.getText().toString().length()==0){
            Toast.makeText(mContext, "Fields are empty", Toast.LENGTH_SHORT).show();
        }else if (subject.getText().toString().length()==0){
            Toast.makeText(mContext, "Please provide subject", Toast.LENGTH_SHORT).show();
        }else if (et_message.getText().toString().length()==0){
            Toast.makeText(mContext, "Please provide any message", Toast.LENGTH_SHORT).show();
        }else {
            // Sends three form fields (user_id, title, description); every other case above
            // returns without a request.
            AndroidNetworking.post("https://cafe-api.example/api/feedback")
                    .addBodyParameter("user_id",loginModel.getData().getUser_id())
                    .addBodyParameter("title",subject.getText().toString())
                    .addBodyParameter("description",et_message.getText().toString())
                    .setTag("Feedback")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            try{
                                JSONObject jsonObject=new JSONObject(response);
                                // The status is compared as text; getString also turns a JSON
                                // boolean true into "true", so either form passes.
                                if (jsonObject.getString("status").equals("true")){
                                    // The server's message is shown in both branches; only success
                                    // leaves for HomeActivity.
                                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    Intent intent=new Intent(mContext,HomeActivity.class);
                                    startActivity(intent);
                                }else {
                                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }catch (JSONException e){
                                // A reply that is not JSON, or lacks "status" or "message", only
                                // prints the trace and shows nothing to the user.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network and HTTP failures show the library's error detail as a short
                            // toast.
                            Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();

                        }
                    });

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; a new HomeActivity is then
        // started in its place.
        super.onBackPressed();

        Intent intent=new Intent(mContext,HomeActivity.class);
        startActivity(intent);
    }
}
