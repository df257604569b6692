/*
 * Main menu screen. It loads the stored user's category list into a RecyclerView through
 * HomeAdapter and shows the cart count in a header badge. When started with a "check" extra it
 * also fetches an offer, which stores the shop's open and close times in static fields and shows
 * them in a dialog. onResume reloads the categories when online. Offline, it shows a label and
 * registers a connectivity receiver, which fetches the offer and categories once a connection
 * returns; onPause unregisters that receiver. Back asks for confirmation before sending the task
 * to the background.
 */
package com.galvolia.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.homemodel.HomeModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.adapterhome.HomeAdapter;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.notify.MyNotificationManager;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomButton;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextview;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener {


    private Context mContext;
    private ImageView iv_back;
    private ImageView addto_cartlist;
    private CustomTextHeader header_text;
    private SwipeRefreshLayout home_swipe_down_to_refresh;
    private RecyclerView rv_catList;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced wholesale by each category response, and a new adapter is built around it.
     */
    private ArrayList<HomeModel.Data> catList;
    private HomeAdapter homeAdapter;
    /**
     * Both cart click handlers treat empty text here as an empty cart.
     */
    public CircularTextView tv_order_count;
    LoginModel loginModel;
    SharedPref sharedPref;
    private CustomTextSubHeader tvNotConnected;
    private View line;
    /**
     * True only between registering in onResume and unregistering in onPause; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean connReceiverRegistered;

    ImageView hot_deal_img,hot_dialog_close;
    TextView latest_order;
    CustomButton paypal;
    MyNotificationManager myNotify;
    /**
     * Written by getOffer and read by showSpecialOffer; they stay empty until an offer reply
     * succeeds.
     */
    public static String OPEN_TIME="";
    public static String CLOSE_TIME="";
    public static String BREAK_FAST="";
    public static String LUNCH="";
    public static String DINNER="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        need(R.layout.activity_home, mContext);
        catList=new ArrayList<>();
        sharedPref=SharedPref.getInstance(mContext);
        // Must be set before onResume calls category(), which sends this user's id.
        loginModel=sharedPref.getUser("user_response");
        init();
        // Keep the list clear of the on-screen navigation bar on devices without hardware keys
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if(!hasMenuKey && !hasBackKey)
        {
            int navigationBarHeight_new = getNavigationBarHeight();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) home_swipe_down_to_refresh.getLayoutParams();
            // Bottom margin is half the bar height: a 96 px bar gives 48 px.
            marginLayoutParams.setMargins(0,0,0,(navigationBarHeight_new)/2);
        }
    }




    /**
     * Looks up the platform's own dimen by name. getIdentifier returns 0 when it does not exist,
     * and the method then returns 0, as it also does on devices with a permanent menu key.
     */
    public int getNavigationBarHeight() {
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && !hasMenuKey) {
            return getResources().getDimensionPixelSize(id);
        }
        return 0;
    }


    @Override
    protected void onResume() {
        super.onResume();
        ProjectUtils.pauseProgressDialog();
        // Online, the categories are reloaded on every resume; offline, the label and the receiver
        // take over until a connection returns.
        if(ProjectUtils.isNetworkConnected(mContext)){
            category();
            tvNotConnected.setVisibility(View.GONE);
        }else {
            tvNotConnected.setVisibility(View.VISIBLE);
            registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            connReceiverRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the receiver again while the device is still offline.
        if (connReceiverRegistered) {
            unregisterReceiver(mConnReceiver);
            connReceiverRegistered = false;
        }
    }

    /**
     * GET request with no parameters. Only a "true" status leads on to reading the data object;
     * failures are silent, since onError is empty and a missing key is caught below.
     */
    private void getOffer() {
       AndroidNetworking.get("https://cafe-api.example/api/get_offer")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            if ("true".equals(jsonObject.getString("status"))){
                                JSONObject data=jsonObject.getJSONObject("data");
                                // These are stored before the dialog is built, because
                                // showSpecialOffer reads them from the statics instead of taking
                                // them as arguments.
                                OPEN_TIME=data.getString("open_time");
                                CLOSE_TIME=data.getString("close_time");

                                String title=data.getString("title");
                                String sub_title=data.getString("sub_title");
                                String description=data.getString("description");
                                String image=data.getString("offer_img");
                                // Passed by position: title, sub title, description, image URL.
                                showSpecialOffer(title,sub_title,description,image);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Parses both strings with the Date(String) constructor and returns true only when open is
     * strictly before close. Equal times, or text that cannot be parsed (which throws
     * IllegalArgumentException), give false.
     */
    private boolean checkTimings(String open_time,String close_time){
        SimpleDateFormat sdf1 = new SimpleDateFormat(" h:mm a");
        try {
            Date date1 = new Date(open_time);
            Date date2 = new Date(close_time);
            Log.v("HELL","D"+date1+"--"+date2);
            if (date1.before(date2)) {
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void init() {
        // Only an intent carrying "check" triggers the offer; the intents FeedBack starts carry no
        // extras, so coming back from feedback shows no offer. The reply arrives later, after
        // init() has finished looking up views.
        if (getIntent().hasExtra("check")){
            getOffer();
        }

        header_text=findViewById(R.id.header_text);
        tvNotConnected = findViewById(R.id.tvNotConnected);
        home_swipe_down_to_refresh = findViewById(R.id.home_swipe_down_to_refresh);
        rv_catList = findViewById(R.id.rv_catList);
        iv_back = findViewById(R.id.iv_back);
        line = findViewById(R.id.line);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        tv_order_count = findViewById(R.id.tv_order_count);

        layoutManager=new LinearLayoutManager(mContext);

        header_text.setText("Menu");

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_catList.setLayoutManager(layoutManager);

        ((ViewGroup.MarginLayoutParams) iv_back.getLayoutParams()).setMargins(20,0,0,0);
        // The back-arrow view is reused as the menu button; onClick opens the drawer for it.
        iv_back.setImageResource(R.drawable.menu);
        iv_back.setOnClickListener(this);
        addto_cartlist.setOnClickListener(this);

        tv_order_count.setOnClickListener(this);

        home_swipe_down_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler belongs to the main thread, so the reload runs there after 1000 ms.
                // The spinner stops as soon as the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        category();
                        home_swipe_down_to_refresh.setRefreshing(false);


                    }
                }, 1000);

            }
        });


    }
    public void hotDealDialog(){
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.hot_deal_dialog);
        // With cancel disabled, neither back nor an outside touch closes it; the close icon is the
        // only way out.
        dialog.setCancelable(false);
        latest_order=dialog.findViewById(R.id.latest_order);
        hot_deal_img=dialog.findViewById(R.id.hot_deal_img);
        hot_dialog_close=dialog.findViewById(R.id.hot_dialog_close);
        Window window =dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        hot_deal_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        hot_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mDrawer.openMenu();
                break;
            case R.id.addto_cartlist:
                // The icon and the badge share this check: empty badge text shows a toast,
                // anything else opens MyOrder.
                if (tv_order_count.getText().toString().length()==0) {

                    Toast.makeText(mContext, "Cart is Empty", Toast.LENGTH_SHORT).show();

                } else {
                    startActivity(new Intent(HomeActivity.this, MyOrder.class));
                }

                break;
            case R.id.tv_order_count:
                if (tv_order_count.getText().toString().length()==0) {

                    Toast.makeText(mContext, "Cart is Empty", Toast.LENGTH_SHORT).show();

                } else {
                    startActivity(new Intent(HomeActivity.this, MyOrder.class));
                }
                break;

        }
    }

    /**
     * Shows a progress dialog, posts the user id and parses the reply into HomeModel. Both
     * callbacks call pauseProgressDialog before touching the UI.
     */
    private void category() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");
        AndroidNetworking.post("https://cafe-api.example/api/category")
                .addBodyParameter("user_id",loginModel.getData().getUser_id())
                .setTag("Parches code")
                .setPriority(Priority.LOW)
                .build().getAsObject(HomeModel.class, new ParsedRequestListener<HomeModel>() {
            @Override
            public void onResponse(HomeModel response) {
                ProjectUtils.pauseProgressDialog();
                catList = response.getData();
                // Concatenation turns the count into a String, so it is shown as text (a count of
                // 3 becomes "3"); an int passed to setText would be taken as a resource id.
                tv_order_count.setText(""+response.getCart_count());

                // Each reply gets a new adapter with the reply's base URL, replacing the previous
                // one.
                homeAdapter = new HomeAdapter(mContext, catList,response.getBase_url());
                rv_catList.setAdapter(homeAdapter);
            }

            @Override
            public void onError(ANError anError) {
                ProjectUtils.pauseProgressDialog();
                Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();

            }
        });


    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Sends the whole task to the background, then removes this activity from
                        // it.
                        moveTaskToBack(true);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is not cancelable, so these buttons are the only way to
                        // dismiss it.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Of these extras, only the current network info decides the branch below.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

            // On reconnect the offer is fetched whether or not the launching intent had "check",
            // so the offer dialog can appear here too.
            if(currentNetworkInfo.isConnected()) {

                tvNotConnected.setVisibility(View.GONE);
                ProjectUtils.pauseProgressDialog();
                getOffer();
                category();

            }else {
                ProjectUtils.pauseProgressDialog();
                tvNotConnected.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Expects at least four values by position; fewer throws ArrayIndexOutOfBoundsException.
     */
    public void showSpecialOffer(String... params) {
        Log.e("HELL","HEL");
        final String title=params[0];
        final String subTitle=params[1];
        final String desc=params[2];
        String adImage=params[3];

        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.custom_ad_dialog);
        dialog.setCancelable(false);
        // Set after setContentView so the dialog spans the full width and wraps its height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView ivAdImage = dialog.findViewById(R.id.ivAdImage);
        CustomTextHeader tvTitle= dialog.findViewById(R.id.tvTitle);
        CustomTextview tvSubTitle= dialog.findViewById(R.id.tvSubTitle);
        CustomTextview tvDesc= dialog.findViewById(R.id.tvDesc);
        ImageView ivClose= dialog.findViewById(R.id.ivClose);

        // Picasso loads the image asynchronously; the dialog is shown without waiting for it.
        Picasso.get().load(adImage).into(ivAdImage);

        // The description line shows the stored times, for example "Open Time- 9:00 AM" then a
        // line break and "Close Time-10:00 PM".
        tvDesc.setText("Open Time- "+OPEN_TIME+"\n"+"Close Time-"+CLOSE_TIME);

        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });



        dialog.show();
    }



    /**
     * Only defers to the superclass; the connectivity receiver is already released in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


   public class BroadCastSampleActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }
    }


}
