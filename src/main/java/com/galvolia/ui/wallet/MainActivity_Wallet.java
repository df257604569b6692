/*
 * Wallet screen for the logged-in user: it shows the balance, lists wallet transactions and sends
 * recharge requests. init reads the stored user, prefills the mobile field and starts two
 * independent POSTs. historyApi turns each history entry into a row in dynamic_history, and
 * checkout_api writes the currency symbol and amount into wallet_balance. The Add button posts the
 * form through sendRequestforWalletMoney. On a "true" status that method clears the rows and
 * repeats both fetches, so the list and balance reflect the new request.
 */
package com.galvolia.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.CheckOut_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.data.model.walletmodel.ModelHistoryWallet;
import com.galvolia.data.model.walletmodel.WalletModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.orderhistory.adapterhistory.HistoryAdapter;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity_Wallet extends BaseActivity implements View.OnClickListener {

    private RecyclerView myWallet;
    private LinearLayoutManager manager;
    private ImageView iv_back,addto_cartlist;
    private CustomTextHeader header_text;
    LoginModel loginModel;
    SharedPref sharedPref;
    private CircularTextView tv_order_count;
    LinearLayout add_money_ll, dynamic_history;
    CustomEdittext wallet_remark;
    /**
     * Text captured from the three form fields when Add is tapped, then read by
     * sendRequestforWalletMoney when it builds the request body.
     */
    String wallet_remarkk, wallet_numberr, wallet_amountt;
    CustomEdittext wallet_number, wallet_amount;
    Date dat;
    private CustomTextSubHeader wallet_balance;
    private HistoryAdapter historyAdapter;
    TextView add_money;
    private CustomButton add_fund;
    Button btn_Add_amount;
    View line;
    String formattedDate;
    private Context mContext;
    private ArrayList<ModelHistory.Data> modelHistories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_activty);
        // The activity itself serves as the context for the shared preferences, toasts and
        // progress dialog.
        mContext=this;
        sharedPref = SharedPref.getInstance(mContext);
        init();
    }
    private ArrayList<WalletModel.Data> data;
    private Wallet_Adaptor adapter_wallet;
    private void init() {

        header_text = findViewById(R.id.header_text);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        line=findViewById(R.id.line);
        iv_back = findViewById(R.id.iv_back);
        btn_Add_amount=findViewById(R.id.btn_Add_amount);
        add_money=findViewById(R.id.add_money);
        tv_order_count=findViewById(R.id.tv_order_count);
        wallet_balance=findViewById(R.id.wallet_balance);
        // The user saved under "user_response" must exist before this screen opens, since every
        // request sends its user id.
        loginModel=sharedPref.getUser("user_response");
        wallet_remark=findViewById(R.id.wallet_remark);
        wallet_number=findViewById(R.id.wallet_number);
        wallet_amount=findViewById(R.id.wallet_amount);
        dynamic_history = findViewById(R.id.dynamic_history);
        add_money_ll = findViewById(R.id.add_money_ll);


        // The mobile field is prefilled only when the stored number is non-empty; otherwise it is
        // left as the layout defines it.
        if(!loginModel.getData().getUser_mobile().isEmpty()) {
           wallet_number.setText(""+loginModel.getData().getUser_mobile());
        }
        // Both requests run at once and can finish in either order; only checkout_api shows the
        // progress dialog.
        historyApi();
        checkout_api();
        manager = new LinearLayoutManager(mContext);
        addto_cartlist.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_order_count.setVisibility(View.GONE);
        header_text.setText("Your Wallet");
        iv_back.setOnClickListener(this);
        btn_Add_amount.setOnClickListener(this);
        add_money.setOnClickListener(this);
    }

    /**
     * Appends rows to dynamic_history without clearing it first, so a caller that refreshes must
     * call removeAllViews beforehand, as sendRequestforWalletMoney does; otherwise rows would
     * repeat.
     */
    void historyApi() {
        AndroidNetworking.post("https://api-host.example/api/userWalletHistory")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(ModelHistoryWallet.class, new ParsedRequestListener<ModelHistoryWallet>() {
                    @Override
                    public void onResponse(ModelHistoryWallet model) {

                        // A substring test, so any status text that contains "true" counts as
                        // success here.
                        if (model.getStatus().contains("true")) {
                            for (int i=0;i<model.getData().size();i++) {
                                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                        .getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);

                                // Inflated with no parent, so the row's layout params come from
                                // the addView call below.
                                View customView = inflater.inflate(R.layout.layout_for_wallet_history, null);
                                CustomTextview date = customView.findViewById(R.id.datetv);
                                CustomTextview amount = customView.findViewById(R.id.amounttv);
                                CustomTextview details = customView.findViewById(R.id.details_tv);

                                String day = model.getData().get(i).getWc_date();
                                Date date1=null;
                                // Parses wc_date in the "yyyy-MM-dd HH:mm:ss" pattern. If parsing
                                // fails, the stack trace is printed and date1 remains null.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                   date1 = sdf.parse(day);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reformats to "dd-MM-yyyy", dropping the time of day.
                                sdf=new SimpleDateFormat("dd-MM-yyyy");
                                String dd = sdf.format(date1);
                                Log.v("wallet_date", " "+day+ "  " + dd);


                                date.setText(""+dd);
                                amount.setText(""+model.getData().get(i).getWc_amount());
                                details.setText(""+model.getData().get(i).getWc_note());

                                LinearLayout linearLayout = findViewById(R.id.dynamic_history);
                                // Inserting at index 0 puts each new row above the earlier ones,
                                // so response order A, B, C shows on screen as C, B, A from the
                                // top.
                                linearLayout.addView(customView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

       /**
        * Fetches the balance behind a progress dialog, which is closed in both the success and
        * error callbacks.
        */
       private void checkout_api() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post("https://api-host.example/api/check_out")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        ProjectUtils.pauseProgressDialog();
                        // The currency symbol and amount are joined with no separator.
                        wallet_balance.setText(model.getData().getPortalcurreny_symbol()+""+model.getData().getWallet_amount());
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens HomeActivity and finishes this screen, so the wallet is not left on the back
            // stack.
            case R.id.iv_back:
                startActivity(new Intent(MainActivity_Wallet.this, HomeActivity.class));
                finish();
                break;
            case R.id.btn_Add_amount:
                wallet_remarkk = wallet_remark.getText().toString();
                wallet_numberr = wallet_number.getText().toString();
                wallet_amountt = wallet_amount.getText().toString();
                // Only the amount is required; an empty remark or mobile number is sent as an
                // empty string.
                if (wallet_amountt.isEmpty()) {
                    Toast.makeText(mContext, "Please enter amount", Toast.LENGTH_SHORT).show();
                    wallet_amount.setError("Enter amount");
                } else {
                    sendRequestforWalletMoney();
                }
                break;
            case R.id.add_money:
                // Each tap toggles the add-money form between GONE and VISIBLE.
                if (add_money_ll.getVisibility() == View.GONE) {
                    add_money_ll.setVisibility(View.VISIBLE);
                } else {
                    add_money_ll.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Posts the snapshots taken in onClick. The server's message is shown as a toast for every
     * response, whatever its status.
     */
    void sendRequestforWalletMoney() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait.........");
        AndroidNetworking.post("https://api-host.example/api/UserWalletRecharge_Request")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("user_mobile", wallet_numberr)
                .addBodyParameter("amount", wallet_amountt)
                .addBodyParameter("remarks", wallet_remarkk)
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(CheckOut_Model.class, new ParsedRequestListener<CheckOut_Model>() {
                    @Override
                    public void onResponse(CheckOut_Model model) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
                        // An exact comparison here, unlike the substring test in historyApi. The
                        // rows are cleared before historyApi runs so the refreshed list starts
                        // empty.
                        if ("true".equals(model.getStatus())) {
                            dynamic_history.removeAllViews();
                            historyApi();
                            checkout_api();
                        }
                        // All three fields are cleared whatever the status, including the mobile
                        // number prefilled in init.
                        wallet_number.setText("");
                        wallet_amount.setText("");
                        wallet_remark.setText("");
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        wallet_number.setText("");
                        wallet_amount.setText("");
                        wallet_remark.setText("");

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then HomeActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(MainActivity_Wallet.this,HomeActivity.class));

    }
}
