/*
 * Screen listing the signed-in user's notifications. onCreate loads the saved login, then init
 * wires the header and views and calls notificationAPI. That method posts the user id to the
 * server while a progress dialog shows. On success the returned list is reversed and handed to
 * AdaptorNotify along with the server's base URL for pictures; on failure the error detail appears
 * in a toast. Back, by button or key, starts HomeActivity.
 */
package com.galvolia.ui.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.NotifyModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomTextHeader;

import java.util.ArrayList;
import java.util.Collections;

public class Notification extends BaseActivity implements View.OnClickListener {
    RecyclerView rv_noyify;
    Context mContext;
    LinearLayoutManager manager;
    ArrayList<NotifyModel.Data> notifyList;
    AdaptorNotify adaptorNotify;
    ImageView iv_back,addto_cartlist;
    SharedPref sharedPref;
    LoginModel loginModel;
    View line;
    TextView notify_no;
    CustomTextHeader header_text;
    CircularTextView tv_order_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_notify);
        sharedPref = SharedPref.getInstance(mContext);
        // Must run before init, because notificationAPI reads the user id from this model.
        loginModel=sharedPref.getUser("user_response");
        init();
    }

    private void init() {
        rv_noyify = findViewById(R.id.rv_noyify);
        notify_no = findViewById(R.id.notify_no);
        header_text = findViewById(R.id.header_text);
        line = findViewById(R.id.line);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        iv_back = findViewById(R.id.iv_back);
        tv_order_count = findViewById(R.id.tv_order_count);

        // The shared header layout is reused here. The cart icon, divider and order count are
        // hidden because they do not apply to this screen.
        header_text.setText("Notifications");
        addto_cartlist.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        notify_no.setTextColor(Color.GREEN);
        iv_back.setOnClickListener(this);
        // onClick only reacts to iv_back, so a tap on notify_no does nothing.
        notify_no.setOnClickListener(this);
        manager = new LinearLayoutManager(mContext);
        rv_noyify.setLayoutManager(manager);
        notificationAPI();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            startActivity(new Intent(mContext, HomeActivity.class));
        }
    }


    /**
     * The progress dialog opened here is closed in both callbacks, so every outcome dismisses it.
     */
    private void notificationAPI() {
        Log.v("saloniid", "cid" + loginModel.getData().getUser_id());
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post("https://foodhost.example/api/notification")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches code")
                .build()
                .getAsObject(NotifyModel.class, new ParsedRequestListener<NotifyModel>() {
                    @Override
                    public void onResponse(NotifyModel notifyModel) {
                        ProjectUtils.pauseProgressDialog();
                        notifyList=notifyModel.getData();
                        // The list from the response is reversed in place, so the adapter shows
                        // the server's order back to front: [a, b, c] appears as c, b, a.
                        Collections.reverse(notifyList);
                        // Each response builds a new adapter instead of updating an existing one.
                        adaptorNotify = new AdaptorNotify(notifyList,mContext,notifyModel.getBase_url());
                        rv_noyify.setAdapter(adaptorNotify);


                        // The server's message is also shown as a toast when the request succeeds.
                        Toast.makeText(mContext,notifyModel.getMessage(),Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext,anError.getErrorDetail(),Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first, then HomeActivity is started as a new
        // screen.
        startActivity(new Intent(mContext, HomeActivity.class));
    }
}
