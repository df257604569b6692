/*
 * Lets the user pick or type a coupon code and checks it against the server for the current order.
 * On start it fetches the coupon list and inflates one card per coupon into llApply, and tapping a
 * card's code copies it into the input field. Apply posts that code with the "user_id" and
 * "amount" extras from the launching intent. When the server accepts the code, the screen finishes
 * with RESULT_OK, passing the discount amount under "user_address" and the code under
 * "varify_coupon". The caller therefore has to start this screen for a result and supply both
 * extras.
 */
package com.galvolia.ui.checkdiscount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.model.couponModel;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCheckDiscount extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private CustomTextview tvApply;
    private CustomEdittext tvCode;
    private final int DISCOUNT_COUPON_REQUEST = 1001;
    LinearLayout llApply;
    /**
     * Holds the code of the card the user tapped most recently.
     */
    String Scode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_coupon);
        mContext = this;
        init();
    }

    private void init() {
        tvApply = findViewById(R.id.tvApply);
        tvCode = findViewById(R.id.tvCode);
        llApply = findViewById(R.id.llApply);

        // The list request runs asynchronously, so the cards appear only after this returns, once
        // the response arrives.
        checkCoupon();


        tvApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvApply) {
            // The two checks are exclusive: an empty field only shows the toast, and any other
            // input sends the request.
            if (tvCode.getText().toString().isEmpty())
                Toast.makeText(mContext, "Enter code first", Toast.LENGTH_SHORT).show();
            if (tvCode.getText().toString().length() != 0) {
                checkDiscountAvailability();
            }
        }

    }

    private void checkDiscountAvailability() {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_code", tvCode.getText().toString());
        // Both values come from the launching intent rather than from this screen, so a caller
        // that omits them puts null values into the request.
        params.put("user_id", getIntent().getStringExtra("user_id"));
        params.put("total_amount", getIntent().getStringExtra("amount"));
        Log.v("RES", "--" + params);

        // The fields go as a form body, and the reply is read as raw text and parsed by hand
        // below.
        AndroidNetworking.post("https://food-api.example/api/varify_coupon")
                .addBodyParameter(params)
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        ProjectUtils.pauseProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status is compared as the string "true", and the amount key is
                            // spelled exactly as the response uses it.
                            if (jsonObject.getString("status").equals("true")) {
                                String discountPrice = jsonObject.getString("dicount_amount");
                                Intent intent = new Intent();
                                // For a reply such as {"status":"true","dicount_amount":"50"}, the
                                // caller receives "50" under "user_address" and the typed code
                                // under "varify_coupon".
                                intent.putExtra("user_address", discountPrice);
                                intent.putExtra("varify_coupon", tvCode.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ProjectUtils.pauseProgressDialog();
                                // A rejected code keeps the screen open, so the user can correct
                                // it and press Apply again.
                                Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that lacks a key, ends the screen
                            // with RESULT_CANCELED and "NO" as the amount.
                            Intent intent = new Intent();
                            intent.putExtra("user_address", "NO");
                            setResult(RESULT_CANCELED, intent);
                            finish();
                            e.printStackTrace();
                            ProjectUtils.pauseProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure only shows a toast; no result is set and the screen
                        // stays open.
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    void checkCoupon(){

        // The library parses the response straight into couponModel.
        AndroidNetworking.get("https://food-api.example/api/Discount_CouponList")
                .setTag("Parches_Code")
                .build()
                .getAsObject(couponModel.class, new ParsedRequestListener<couponModel>() {
                    @Override
                    public void onResponse(couponModel response) {
                        // Cards are built only when the status is "true"; any other status leaves
                        // the list area empty.
                        if(response.getStatus().equals("true")){
                            for(int i=0; i<response.getData().size(); i++){
                                // Inflated without a parent; the card gets its size from the
                                // layout params passed to addView below.
                                View newView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_for_coupon, null);
                                final CustomTextviewBold heading_offer = newView.findViewById(R.id.heading_offer);
                                CustomTextview title = newView.findViewById(R.id.title);
                                View line = newView.findViewById(R.id.view);
                                ImageView iv_code = newView.findViewById(R.id.iv_code);
                                final TextView code = newView.findViewById(R.id.coupncode);
                                code.setText(response.getData().get(i).getCoupen_code()+"");
                                heading_offer.setText(response.getData().get(i).getOffer_heading()+" ( "+response.getData().get(i).getOffer_title()+" )");
                                // Any type string that contains "1" shows the amount as a
                                // percentage. For example, type "1" with amount "10" shows "10%",
                                // while other types show just "10".
                                if (response.getData().get(i).getDiscount_type().contains("1")){
                                    title.setText(response.getData().get(i).getDiscount_amount()+"%");
                                }else {
                                    title.setText(response.getData().get(i).getDiscount_amount()+"");
                                }

                                // The image URL is a fixed host prefix followed by the coupon's
                                // image name, and the placeholder shows while it loads.
                                Picasso.get().load("https://media-host.example/uploads/"+response
                                        .getData().get(i).getOffer_image()).placeholder(R.drawable.placeholder)
                                        .into(iv_code);

                                ViewGroup parentLayout = findViewById(R.id.llApply);
                                // Inserting at index 0 puts each new card on top, so the cards
                                // appear in reverse data order. With coupons A, B and C, the
                                // screen shows C, B, A.
                                parentLayout.addView(newView, 0, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                // The data's first coupon ends up as the bottom card, so its
                                // divider line is hidden.
                                if(i==0){
                                    line.setVisibility(View.INVISIBLE);
                                }

                                code.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping only fills the input; the code is checked when
                                        // Apply is pressed.
                                        Scode = code.getText().toString();
                                        tvCode.setText(""+Scode);
                                    }
                                });



                            }


                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}
