/*
 * Runs checkout from intent extras: a currency symbol, total_price as an integer string, the cart
 * lines as a Serializable list, and an ispreorder flag. total stays fixed, and discount changes
 * only through ActivityCheckDiscount's result; showTotal redraws both from these two fields.
 * walletBalance fetches the balance independently. placeOrder posts the wallet-or-cash choice with
 * total and discount, and moves to History only when the answer's status is "true".
 */
package com.galvolia.ui.selectpayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.CheckOut_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.checkdiscount.ActivityCheckDiscount;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout: the cart lines and total handed over by AdapterMyOrder, a coupon through
 * ActivityCheckDiscount, payment by wallet or cash on delivery, then place_order.
 */
public class SelectPaymentOption extends AppCompatActivity implements View.OnClickListener {

    /**
     * This code ties onActivityResult back to the coupon screen; any other request code leaves the
     * discount as it is.
     */
    private static final int DISCOUNT_COUPON_REQUEST = 1001;
    private Context mContext;
    private CustomTextviewBold tv_total;
    private CustomTextview tv_discount, tv_wallet_balance;
    private RadioButton rb_wallet;
    /**
     * coupon_code starts empty, so an order without a coupon sends an empty coupon_code;
     * currencySymbol has no default and comes from the extra.
     */
    private String currencySymbol, coupon_code = "";
    /**
     * Both are whole numbers: total comes from Integer.parseInt, and discount starts at 0 and is
     * parsed the same way.
     */
    private int total, discount = 0;
    SharedPref sharedPref;
    LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        PrepareMethods.hideStatusBar(this);
        mContext = this;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        currencySymbol = getIntent().getStringExtra("currencySymbol");
        // total_price must be an integer string: "250" works, while "250.50" throws
        // NumberFormatException before any view is set up.
        total = Integer.parseInt(getIntent().getStringExtra("total_price"));
        ArrayList<Cart_Display_Model.Data.Items_Array> item_list =
                (ArrayList<Cart_Display_Model.Data.Items_Array>) getIntent().getSerializableExtra("item_list");

        CustomTextHeader header_text = findViewById(R.id.header_text);
        ImageView iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.addto_cartlist).setVisibility(View.GONE);
        findViewById(R.id.tv_order_count).setVisibility(View.GONE);
        CustomTextview tv_items = findViewById(R.id.tv_items);
        tv_total = findViewById(R.id.tv_total);
        tv_discount = findViewById(R.id.tv_discount);
        tv_wallet_balance = findViewById(R.id.tv_wallet_balance);
        rb_wallet = findViewById(R.id.rb_wallet);
        header_text.setText("Payment");

        // Each line reads name, two spaces, quantity, " x ", symbol and unit price, for example
        // "Soup  2 x $40"; trim() removes the final newline.
        StringBuilder lines = new StringBuilder();
        for (Cart_Display_Model.Data.Items_Array item : item_list) {
            lines.append(item.getItem_name()).append("  ").append(item.getItem_quantity())
                    .append(" x ").append(currencySymbol).append(item.getItem_price()).append("\n");
        }
        tv_items.setText(lines.toString().trim());
        // The first draw has discount 0, before any coupon is applied.
        showTotal();

        iv_back.setOnClickListener(this);
        findViewById(R.id.tv_apply_coupon).setOnClickListener(this);
        findViewById(R.id.bt_place_order).setOnClickListener(this);
        // The request runs last and asynchronously; the balance text appears when the answer
        // arrives, and a failure only toasts, so checkout stays usable.
        walletBalance();
    }

    private void showTotal() {
        tv_discount.setText("Discount: " + currencySymbol + discount);
        // The discount is subtracted only for display: total 500 and discount 50 show "Total:
        // $450".
        tv_total.setText("Total: " + currencySymbol + (total - discount));
    }

    private void walletBalance() {
        AndroidNetworking.post("https://api-host.example/api/check_out")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        // This uses the symbol from the check_out answer, not currencySymbol from
                        // the extras.
                        tv_wallet_balance.setText("Wallet balance: " + model.getData().getPortalcurreny_symbol()
                                + model.getData().getWallet_amount());
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_apply_coupon:
                Intent intent = new Intent(mContext, ActivityCheckDiscount.class);
                // The coupon screen always gets the undiscounted total, so a second coupon is
                // checked against the full amount.
                intent.putExtra("user_id", loginModel.getData().getUser_id());
                intent.putExtra("amount", String.valueOf(total));
                startActivityForResult(intent, DISCOUNT_COUPON_REQUEST);
                break;
            case R.id.bt_place_order:
                placeOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode must be RESULT_OK, so backing out of the coupon screen keeps the earlier
        // discount and coupon_code.
        if (requestCode == DISCOUNT_COUPON_REQUEST && resultCode == RESULT_OK) {
            // ActivityCheckDiscount answers the discount under "user_address".
            discount = Integer.parseInt(data.getStringExtra("user_address"));
            // The accepted code is kept for placeOrder; a later coupon overwrites both this and
            // the discount.
            coupon_code = data.getStringExtra("varify_coupon");
            showTotal();
        }
    }

    private void placeOrder() {
        ProjectUtils.showProgressDialog(mContext, false, "Placing order");
        // total_amount is the full total and discount_amount goes beside it, for example 500 and
        // 50 rather than the 450 shown. payment_mode is "wallet" only when rb_wallet is checked,
        // otherwise "cod".
        AndroidNetworking.post("https://restaurant.example/api/place_order")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("payment_mode", rb_wallet.isChecked() ? "wallet" : "cod")
                .addBodyParameter("total_amount", String.valueOf(total))
                .addBodyParameter("coupon_code", coupon_code)
                .addBodyParameter("discount_amount", String.valueOf(discount))
                .addBodyParameter("ispreorder", getIntent().getStringExtra("ispreorder"))
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        ProjectUtils.pauseProgressDialog();
                        try {
                            // The answer is read as a plain JSONObject; a missing "message" or
                            // "status" key throws JSONException, which is caught below and printed
                            // while the screen stays open.
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("true")) {
                                // History is started and this screen finished, so Back does not
                                // return to a checkout that was already placed.
                                startActivity(new Intent(mContext, History.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error no order screen opens and the chosen coupon and payment mode
                        // stay, so the user can try again.
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
