/*
 * Order list screen for the logged-in user. It reads the stored login, posts the user id and
 * access level to the my_orders endpoint, and shows the parsed records through a new
 * Delivery_Adaptor. The request runs from init during onCreate and again in every onResume, so on
 * first launch two requests go out and the list reloads whenever the screen returns, for example
 * after the detail screen finishes. The logout icon hands off to ProjectUtils.logout. Back asks
 * for confirmation and then sends the user to the home screen without finishing this activity.
 */
package com.galvolia.ui.delivery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;

public class Delivery_MainActivity extends AppCompatActivity implements View.OnClickListener{
    private RecyclerView rv_delivery;
    private Context mContext;
    private Delivery_Adaptor delivery_adaptor;
    private ArrayList<ModelHistory.Data> modelHistories;
    private ImageView logout_delivery;
    LoginModel loginModel;
    SharedPref sharedPref;
    private LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        mContext = this;
        PrepareMethods.hideStatusBar(this);
        sharedPref = SharedPref.getInstance(mContext);
        // The request below calls getData() on this model, so a user must already be saved under
        // "user_response" when this screen opens.
        loginModel = sharedPref.getUser("user_response");
        init();
    }

    private void init() {
        rv_delivery = findViewById(R.id.rv_delivery);
        logout_delivery = findViewById(R.id.logout_delivery);
        manager = new LinearLayoutManager(mContext);
        rv_delivery.setLayoutManager(manager);
        // The click listener is attached after the request starts; the request only starts an
        // asynchronous call, so the order does not matter here.
        myOrderApiCalled();
        logout_delivery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ProjectUtils.logout(this,sharedPref);
    }

    private void myOrderApiCalled() {
        // Every callback path closes this dialog, on success and on error alike.
        ProjectUtils.showProgressDialog(mContext, false, "Orders loading");
        // Start 0 and length 1000 request the first 1000 orders in one call; no further pages are
        // requested.
        AndroidNetworking.post("https://restaurant.example/api/my_orders")
                .addBodyParameter("start", "0")
                .addBodyParameter("length", "1000")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_accesslevel", loginModel.getData().getUser_accesslevel())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(ModelHistory.class, new ParsedRequestListener<ModelHistory>() {
                    @Override
                    public void onResponse(ModelHistory response) {
                        ProjectUtils.pauseProgressDialog();
                        // A "false" status only shows the server message as a centered toast;
                        // execution continues and the adapter is still built from whatever getData
                        // returns.
                        if (response.getStatus().equals("false")) {
                            ProjectUtils.pauseProgressDialog();
                            Toast toast = Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        modelHistories = response.getData();
                        // A new adapter replaces the old one on each load, so the list is rebuilt
                        // from scratch rather than updated in place.
                        delivery_adaptor = new Delivery_Adaptor(modelHistories, mContext,response);
                        rv_delivery.setAdapter(delivery_adaptor);
                        ProjectUtils.pauseProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        // The library's error detail is shown directly to the user.
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes launches the home screen in a new task, which moves the app to the
                        // background; this activity stays on its back stack.
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert= builder.create();

        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any dialog still showing before the reload opens its own.
        ProjectUtils.pauseProgressDialog();
        myOrderApiCalled();
    }
}
