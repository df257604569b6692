/*
 * Shows either the user's cart or the items of a past order in one RecyclerView through
 * AdapterMyOrder. Each onResume first requests check_out for the currency symbol, then calls
 * myCart or orderDetail depending on whether the intent has "from_History". This means the list
 * reloads every time the screen comes back to the front. The adapter always gets one filled list
 * and one empty list, and the checkout button hands over to that adapter.
 */
package com.galvolia.ui.myorder;

import android.content.Context;
import android.os.Bundle;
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
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.CheckOut_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.Order_detail_Model;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;

/**
 * The cart, or with "from_History" the items of the order "history_item_id". The currency symbol
 * comes from check_out before the list is loaded.
 */
public class MyOrder extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public and static, so it points at the view of the most recently created MyOrder; onCreate
     * assigns it and myCart writes the line count into it.
     */
    public static CircularTextView tv_order_count;
    private Context mContext;
    private RecyclerView rv_myorder;
    private CustomButton bt_checkout;
    private AdapterMyOrder adapterMyOrder;
    /**
     * It is overwritten in the check_out answer before either list request starts, so every
     * adapter gets the fetched symbol.
     */
    private String currency = "";
    private boolean from_history;
    SharedPref sharedPref;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        PrepareMethods.hideStatusBar(this);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        // Only the presence of the extra matters; its value ("History" from HistoryAdapter) is
        // never read.
        from_history = getIntent().hasExtra("from_History");

        CustomTextHeader header_text = findViewById(R.id.header_text);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView addto_cartlist = findViewById(R.id.addto_cartlist);
        tv_order_count = findViewById(R.id.tv_order_count);
        rv_myorder = findViewById(R.id.rv_myorder);
        bt_checkout = findViewById(R.id.bt_checkout);
        // History mode also hides checkout, so the bt_checkout branch of onClick cannot be reached
        // there.
        header_text.setText(from_history ? "Order Items" : "My Cart");
        addto_cartlist.setVisibility(View.GONE);
        if (from_history) {
            bt_checkout.setVisibility(View.GONE);
        }
        rv_myorder.setLayoutManager(new LinearLayoutManager(mContext));
        iv_back.setOnClickListener(this);
        bt_checkout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog stays up across the chained requests; every final success and error callback
        // below calls pauseProgressDialog, directly or through showError.
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post("https://api-host.example/api/check_out")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        // This must be set before the chained call, because both list callbacks
                        // build their adapter with it.
                        currency = model.getData().getPortalcurreny_symbol();
                        if (from_history) {
                            orderDetail();
                        } else {
                            myCart();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showError(anError);
                    }
                });
    }

    private void myCart() {
        AndroidNetworking.post("https://cafe-backend.example/api/my_cart")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {
                    @Override
                    public void onResponse(Cart_Display_Model response) {
                        ProjectUtils.pauseProgressDialog();
                        ArrayList<Cart_Display_Model.Data.Items_Array> items = response.getData().getItems();
                        // The count is of cart lines, not units: two lines with quantities 3 and 1
                        // show 2.
                        tv_order_count.setText(String.valueOf(items.size()));
                        // In cart mode the order-item list is empty and the cart items go in as
                        // the third argument; orderDetail does the reverse.
                        adapterMyOrder = new AdapterMyOrder(mContext, new ArrayList<Order_detail_Model.Data.Item_Array>(), items, currency);
                        rv_myorder.setAdapter(adapterMyOrder);
                        // The adapter is set even for an empty cart, so the previous list is
                        // replaced and the toast explains the blank screen.
                        if (items.isEmpty()) {
                            Toast.makeText(mContext, "Your cart is empty !", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showError(anError);
                    }
                });
    }

    private void orderDetail() {
        AndroidNetworking.post("https://foodhost.example/api/order_detail")
                .addBodyParameter("order_id", getIntent().getStringExtra("history_item_id"))
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(Order_detail_Model.class, new ParsedRequestListener<Order_detail_Model>() {
                    @Override
                    public void onResponse(Order_detail_Model response) {
                        ProjectUtils.pauseProgressDialog();
                        // With any other status the dialog closes but no adapter is set, so
                        // whatever list was shown before stays.
                        if (response.getStatus().equals("true")) {
                            adapterMyOrder = new AdapterMyOrder(mContext, response.getData().getItems(),
                                    new ArrayList<Cart_Display_Model.Data.Items_Array>(), currency);
                            rv_myorder.setAdapter(adapterMyOrder);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showError(anError);
                    }
                });
    }

    /**
     * All three requests share this, so every failure closes the dialog and toasts the library's
     * error detail.
     */
    private void showError(ANError anError) {
        ProjectUtils.pauseProgressDialog();
        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_checkout:
                // adapterMyOrder stays null until the cart answer arrives, so a tap before then
                // does nothing; after that the adapter makes the hand-over itself.
                if (adapterMyOrder != null) {
                    adapterMyOrder.go_to_payment_option();
                }
                break;
        }
    }
}
