/*
 * Screen showing the signed-in user's order history. init binds the views and calls
 * myOrdersHistory, which posts the user id and access level. In the response callback it fills the
 * cart count badge and attaches a HistoryAdapter built from the returned orders and currency
 * symbol. Pull to refresh repeats the request after a one-second delay. The cart icon and the
 * badge open MyOrder unless the badge text is empty, and back navigation starts HomeActivity.
 */
package com.galvolia.ui.orderhistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.galvolia.data.model.Order_detail_Model;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.orderhistory.adapterhistory.HistoryAdapter;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;

public class History extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rv_history;
    private CustomTextHeader header_text;
    private ImageView iv_back, addto_cartlist;
    private CircularTextView tv_order_count;
    private ArrayList<ModelHistory.Data> modelHistories;
    private HistoryAdapter historyAdapter;
    public String current_cat_id;
    private Context mContext;

    private SwipeRefreshLayout history_swip_to_ref;
    private View line;

    private ArrayList<Order_detail_Model.Data.Item_Array> orderDetail;
    private LinearLayoutManager manager;
SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrepareMethods.hideStatusBar(this);
        setContentView(R.layout.activity_history);
        mContext=this;
        sharedPref = SharedPref.getInstance(mContext);
        init();
    }

    private void init() {

        rv_history = findViewById(R.id.rv_history);
        history_swip_to_ref = findViewById(R.id.history_swip_to_ref);
        line = findViewById(R.id.line);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        header_text = findViewById(R.id.header_text);
        tv_order_count = findViewById(R.id.tv_order_count);
        iv_back = findViewById(R.id.iv_back);
        // The request is sent before the layout manager is set. The adapter is only attached in
        // the response callback, not here.
        myOrdersHistory();

        header_text.setText("History");
        line.setVisibility(View.GONE);
        manager = new LinearLayoutManager(mContext);
        rv_history.setLayoutManager(manager);

        history_swip_to_ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                // After one second the request is resent and the spinner is hidden at once. The
                // spinner does not wait for the response, which arrives later through the
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        myOrdersHistory();
                        history_swip_to_ref.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        iv_back.setOnClickListener(this);
        addto_cartlist.setOnClickListener(this);
        tv_order_count.setOnClickListener(this);


    }

    private void myOrdersHistory() {
        // The login is reread from shared preferences on every request, so a refresh uses the user
        // currently saved.
        LoginModel loginModel=sharedPref.getUser("user_response");
        // start 0 and length 1000 ask for the first 1000 orders in a single page. No further pages
        // are requested.
        AndroidNetworking.post("https://foodhost.example/api/my_orders")
                .addBodyParameter("start","0")
                .addBodyParameter("length","1000")
                .addBodyParameter("user_id",loginModel.getData().getUser_id())
                .addBodyParameter("user_accesslevel",loginModel.getData().getUser_accesslevel())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW).build().
                getAsObject(ModelHistory.class, new ParsedRequestListener<ModelHistory>() {
                    @Override
                    public void onResponse(ModelHistory modelHistory) {
                        // The badge text doubles as the cart state that onClick reads. An empty
                        // string here makes both cart taps show "Cart is Empty".
                        tv_order_count.setText(modelHistory.getCart_count());
                        modelHistories = modelHistory.getData();
                        // Each response builds a fresh adapter, which replaces the previous list
                        // instead of merging into it.
                        historyAdapter = new HistoryAdapter( modelHistories,History.this,modelHistory.getPortalcurreny_symbol());
                        rv_history.setAdapter(historyAdapter);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only a toast appears. The list and the badge keep their
                        // earlier contents.
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(new Intent(History.this, HomeActivity.class));
                break;

            case R.id.addto_cartlist:
               // Only an empty badge counts as an empty cart. Any other text, including "0", opens
               // MyOrder.
               if( tv_order_count.getText().toString().length()==0 )
               { Toast.makeText(mContext,"Cart is Empty",Toast.LENGTH_SHORT).show();}
                else {
               startActivity(new Intent(History.this, MyOrder.class));}
                break;
            // Runs the same check as the cart icon, so tapping either view gives the same result.
            case R.id.tv_order_count:
                if( tv_order_count.getText().toString().length()==0 )
                { Toast.makeText(mContext,"Cart is Empty",Toast.LENGTH_SHORT).show(); }
                else {
                    startActivity(new Intent(History.this, MyOrder.class)); }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes this screen, then opens HomeActivity as a new one.
        super.onBackPressed();
        startActivity(new Intent(History.this, HomeActivity.class));
    }
}
