/*
 * Detail screen for a single order. It is filled from the record and currency symbol placed in the
 * launching intent, and lets the user post a new status and a note to the update_order endpoint.
 * The spinner choice is turned into a status code in status_update, which the update button reads.
 * A code of "0" stops the request and shows a prompt instead. Orders whose status number is "2"
 * hide the status controls and the update button. A reply that parses as JSON has its "message"
 * toasted and closes the screen.
 */
package com.galvolia.ui.delivery.deliverydetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDeliveryDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener{

    /**
     * Status code for the current spinner choice, written by onItemSelected and read by
     * update_order_api; "0" means nothing chosen.
     */
    String status_update="";
    String delivery_msg="";
    private Context mContext;
    private CustomTextview user_namee,phone,order_id,order_date,order_status_delivery,order_address,delivery_amount;
    private ModelHistory.Data data;
    private CustomEdittext message;
    private CustomButton update_order_delivery;
    private Spinner spinner;
    private ImageView iv_back;
    private LinearLayout spinner_layout;
    int status_no;
    LoginModel loginModel;
    SharedPref sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_order_del_details);
        PrepareMethods.hideStatusBar(this);
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        init();
    }

    private void init() {
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<String>();
        // Entry order matters: onItemSelected maps status codes by position, and the response
        // handler compares against the "Select Status" text.
        categories.add("Select Status");
        categories.add("Delivered");
        categories.add("Others");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        user_namee = findViewById(R.id.user_namee);
        phone = findViewById(R.id.phone);
        order_id = findViewById(R.id.order_id);
        message = findViewById(R.id.message);
        order_date = findViewById(R.id.order_date);
        order_status_delivery = findViewById(R.id.order_status_delivery);
        order_address = findViewById(R.id.order_address);
        delivery_amount = findViewById(R.id.delivery_amount);
        update_order_delivery = findViewById(R.id.update_order_delivery);
        iv_back = findViewById(R.id.iv_back);
        spinner_layout = findViewById(R.id.spinner_layout);

        // The record must be present; Delivery_Adaptor puts it under "ModelHistoryData", and every
        // setText below calls methods on it.
        data = (ModelHistory.Data) getIntent().getSerializableExtra("ModelHistoryData");

        user_namee.setText(data.getUser_name());
        phone.setText(data.getUser_mobile());
        order_id.setText(data.getOrder_number());
        order_date.setText(data.getOrder_date());

        // The symbol is prepended with no separator, so "$" and "250" show as "$250".
        delivery_amount.setText(getIntent().getStringExtra("MHAmount") + data.getOrder_amount());
        // The empty check comes first here, so an empty address goes straight to the red
        // placeholder; otherwise pipes become spaces, as in the list rows.
        if (data.getUser_address().length() == 0)
        {
            order_address.setTextColor(Color.RED);
            order_address.setText("Not Available !");
        }

        else if (data.getUser_address().contains("|"))
        {
            order_address.setText(data.getUser_address().replace("|"," "));
        }
        else{
            order_address.setText(data.getUser_address());
        }
        order_status_delivery.setText(data.getOrder_status());

        // Status 2 means delivered; such orders can no longer be updated
        if (data.getOrder_status_num().equals("2"))
        {
            // Status "2" is also the code sent for "Delivered", so an order marked delivered here
            // shows no update controls when it is opened again.
            update_order_delivery.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            spinner_layout.setVisibility(View.GONE);
        }



        update_order_delivery.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    //Performing action onItemSelected and onNothing selected
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
           // Position 0 ("Select Status") maps to "0", 1 ("Delivered") to "2", and 2 ("Others") to
           // "4"; choosing "Others" therefore sends "4".
           if (position == 0)
           {
               status_update = "0";
           }
              else
                if (position == 1)
           {
               status_update = "2";
           }
              else
                  if (position == 2)
           {
               status_update = "4";
           }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }




    @Override
    public void onClick(View v) {
        // Only the back icon and the update button register this listener, so the switch needs no
        // other cases.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;

            case R.id.update_order_delivery:
                update_order_api();
                break;
        }
    }

    private void update_order_api() {
        // Blocks the request while the placeholder entry is selected.
        if (!status_update.equals("0")){
            ProjectUtils.showProgressDialog(mContext, false, "Update orders");
        AndroidNetworking.post("https://restaurant.example/api/update_order")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("order_id", data.getOrde_id())
                .addBodyParameter("order_status", status_update)
                .addBodyParameter("order_note", message.getText().toString())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        ProjectUtils.pauseProgressDialog();

                        // Updates the status label to the chosen spinner text before the reply is
                        // parsed, so it changes even when parsing fails below.
                        if (!spinner.getSelectedItem().toString().equals("Select Status")) {
                            order_status_delivery.setText(spinner.getSelectedItem().toString());
                        }
                        try {
                            // If the body is not JSON or has no "message", the exception is only
                            // printed and the screen stays open; on success, finish returns to the
                            // list, whose onResume reloads the orders.
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        // A fixed message is shown; the error detail is not passed to the user.
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }
                });

        }
        else {
            // Reached when the placeholder entry is still selected; no request is sent.
            Toast.makeText(mContext, "Please Select Status", Toast.LENGTH_SHORT).show();
        }
    }
}
