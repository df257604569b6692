/*
 * Lists the items of one category, whose id, title and image base URL come from the launching
 * Intent. get_Category_Items runs on every onResume and after a swipe refresh. It replaces data,
 * sets the cart badge and the currency symbol, and builds a new AdapterSubCat. A keyword search
 * replaces data the same way. showDialog sorts data in place and rebuilds the adapter with the
 * stored currency. data, adapterSubCat and currency are the state these paths share;
 * bottomSheetData forwards cart choices to whichever adapter is current.
 */
package com.galvolia.ui.subcat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.base.BaseActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.ui.subcat.adaptersubcat.AdapterSubCat;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CircularTextView;
import com.galvolia.utils.wizets.CustomEdittext;
import com.galvolia.utils.wizets.CustomTextHeader;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.PrepareMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SubCat extends BaseActivity implements View.OnClickListener, SubcatPre.InterfaceSubcat {
    //Xml add
    public ImageView iv_back, addto_cartlist, iv_addToCart, search, sort_in_order;
    private Context mContext;
    private LinearLayoutManager manager;
    private View line;
    private RecyclerView rv_subCat;
    private String cat_id = "";
    /**
     * Static, so each call to init overwrites it with the header view of the newest SubCat.
     */
    public static CustomTextHeader header_text;
    private String category_name = "";
    private String base_url = "";
    private CustomTextSubHeader tv_quantity;
    private SwipeRefreshLayout subcat_swip_to_ref;
    private int counter = 0;
    private String cart_count = "";
    private LinearLayout order_count;
    /**
     * Static like header_text; each full load sets its text to the server's cart count.
     */
    public static CircularTextView tv_order_count;
    private CustomEdittext search_bar;
    private CustomTextviewBold tv_Subcatname, tv_Subcatprice;
    /**
     * The symbol from the last full load, empty until the first response arrives. The sort dialog
     * passes it to the rebuilt adapter.
     */
    private String currency = "";
    /**
     * Scratch values that the price comparator overwrites on every comparison.
     */
    Integer price1, price2;
    /**
     * data is the list on screen. Each load or search replaces it, and sorting reorders it in
     * place.
     */
    private ArrayList<SubCategoryModel.Data> responseData, data, dataWithPrice;
    private AdapterSubCat adapterSubCat;
    public static String setCount = "";

    //Sharepref
    SharedPref sharedPref;
    LoginModel loginModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        PrepareMethods.hideStatusBar(SubCat.this);
        need(R.layout.activity_sub_cat, mContext);

        cat_id = getIntent().getStringExtra("cat_id");
        category_name = getIntent().getStringExtra("category_name");
        sharedPref = SharedPref.getInstance(mContext);
        // The stored user must be present: its user_id goes into every full load, and the log line
        // below already dereferences getData.
        loginModel = sharedPref.getUser("user_response");

        new History().current_cat_id = cat_id;
        Log.e("Login", loginModel.getData().getUser_name());
        base_url = getIntent().getStringExtra("base_url");
        cart_count = getIntent().getStringExtra("subcat_cart_count");
        data = new ArrayList<SubCategoryModel.Data>();
        // init must run before the refresh listener is set, since it assigns subcat_swip_to_ref.
        init();

        subcat_swip_to_ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                // After a 1000 ms delay, reloads the full list and clears the search box. The
                // spinner stops as soon as the request is sent, not when the response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        get_Category_Items();
                        search_bar.setText("");
                        subcat_swip_to_ref.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Returns the system navigation_bar_height dimension in pixels. getIdentifier returns 0 when
     * that resource is absent, so the result is 0 then, and also on devices with a permanent menu
     * key.
     */
    public int getNavigationBarHeight() {
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");

        if (id > 0 && !hasMenuKey) {
            return getResources().getDimensionPixelSize(id);
        }
        return 0;
    }

    private void init() {
        tv_Subcatname = findViewById(R.id.tv_Subcatname);
        subcat_swip_to_ref = findViewById(R.id.subcat_swip_to_ref);
        tv_Subcatprice = findViewById(R.id.tv_Subcatprice);
        tv_quantity = findViewById(R.id.tv_quantity);
        tv_order_count = findViewById(R.id.tv_order_count);
        search_bar = findViewById(R.id.search_bar);
        sort_in_order = findViewById(R.id.sort_in_order);
        iv_back = findViewById(R.id.iv_back);
        iv_addToCart = findViewById(R.id.iv_addToCart);
        addto_cartlist = findViewById(R.id.addto_cartlist);
        search = findViewById(R.id.search);
        rv_subCat = findViewById(R.id.rv_subCat);
        line = findViewById(R.id.line);
        order_count = findViewById(R.id.order_count);
        header_text = findViewById(R.id.header_text);
        header_text.setText(category_name);
        manager = new LinearLayoutManager(mContext);
        rv_subCat.setLayoutManager(manager);

        addto_cartlist.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        search.setOnClickListener(this);
        sort_in_order.setOnClickListener(this);
        tv_order_count.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                search_items();
                break;
            case R.id.sort_in_order:
                showDialog();
                break;
            case R.id.iv_back:
                // Starts HomeActivity with a new Intent instead of calling finish, so this screen
                // is not closed here.
                startActivity(new Intent(mContext, HomeActivity.class));
                break;
            case R.id.addto_cartlist:
                // The cart icon and the count badge both open MyOrder with the same
                // from_Subcategory extra.
                Intent mIntent = new Intent(mContext, MyOrder.class);
                mIntent.putExtra("from_Subcategory", "addto_cart");
                mContext.startActivity(mIntent);
                break;
            case R.id.tv_order_count:
                Intent intentCart = new Intent(mContext, MyOrder.class);
                intentCart.putExtra("from_Subcategory", "addto_cart");
                mContext.startActivity(intentCart);
                break;
        }
    }

    /**
     * An empty box only shows a toast. Otherwise the search posts the keyword with cat_id, start 0
     * and length 500, and sends no user_id.
     */
    private void search_items() {
        if (search_bar.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please Type Item Name", Toast.LENGTH_SHORT).show();
        } else {
            ProjectUtils.showProgressDialog(mContext, false, "Please wait");

            AndroidNetworking.post("https://api-host.example/api/items")
                    .addBodyParameter("start", "0")
                    .addBodyParameter("length", "500")
                    .addBodyParameter("cat_id", cat_id)
                    .addBodyParameter("keyword", search_bar.getText().toString())
                    .setTag("Parches_Code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
                        @Override
                        public void onResponse(SubCategoryModel response) {
                            ProjectUtils.pauseProgressDialog();
                            // A "false" status shows a centred toast, but the code still goes on
                            // to replace data with whatever the response holds.
                            if (response.getStatus().equals("false")) {
                                Toast toast = Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            data = response.getData();
                            ProjectUtils.pauseProgressDialog();
                            Log.i("itemquantity :--> ", "");
                            // Uses the response's own symbol but does not store it in currency, so
                            // a later sort uses the symbol from the last full load.
                            adapterSubCat = new AdapterSubCat(mContext, data, base_url, response.getSymbol());
                            rv_subCat.setAdapter(adapterSubCat);
                        }

                        @Override
                        public void onError(ANError anError) {
                            Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                            ProjectUtils.pauseProgressDialog();
                        }
                    });
        }

    }

    /**
     * Sorts data in place and rebuilds the adapter. "Cancel" matches neither branch, so the dialog
     * just closes. The rebuilt adapter keeps the currency symbol of the last full load.
     */
    private void showDialog() {
        final CharSequence[] items = {"Sort By Name", "Sort By Price", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Items");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Chooses a branch by comparing the tapped label text against the fixed labels.
                if (items[which].equals("Sort By Name")) {
                    // Ascending, A to Z, ignoring case.
                    Collections.sort(data, new Comparator<SubCategoryModel.Data>() {
                        @Override
                        public int compare(SubCategoryModel.Data p1, SubCategoryModel.Data p2) {
                            //Here, toLowerCase is for avoid failing comparison against strings that starts with capital letters
                            return p1.getItem_name().toLowerCase().compareTo(p2.getItem_name().toLowerCase());
                        }
                    });
                    adapterSubCat = new AdapterSubCat(mContext, data, base_url, currency);
                    rv_subCat.setAdapter(adapterSubCat);
                } else if (items[which].equals("Sort By Price")) {
                    Collections.sort(data, new Comparator<SubCategoryModel.Data>() {
                        public int compare(SubCategoryModel.Data o1, SubCategoryModel.Data o2) {
                            // items without a base price are ranked by their first option's price
                            if (o1.getItem_price().isEmpty() && o2.getItem_price().isEmpty()) {
                                // With both base prices empty, each item is ranked by its first
                                // option's price. That option list must have at least one entry.
                                price1 = new Integer(o1.getItem_options().get(0).getItem_price());
                                price2 = new Integer(o2.getItem_options().get(0).getItem_price());
                            } else if (o1.getItem_price().isEmpty()) {
                                price1 = new Integer(o1.getItem_options().get(0).getItem_price());
                                price2 = new Integer(o2.getItem_price());
                            } else if (o2.getItem_price().isEmpty()) {
                                price2 = new Integer(o2.getItem_options().get(0).getItem_price());
                                price1 = new Integer(o1.getItem_price());
                            } else {
                                price1 = new Integer(o1.getItem_price());
                                price2 = new Integer(o2.getItem_price());
                            }

                            // Ascending order. For example, o1 with price "" and first option
                            // "120" against o2 with price "90" compares 120 with 90, so o2 comes
                            // first. Prices must be whole decimal numbers; "12.5" makes new
                            // Integer throw NumberFormatException.
                            return price1.compareTo(price2);
                        }
                    });

                    adapterSubCat = new AdapterSubCat(mContext, data, base_url, currency);
                    rv_subCat.setAdapter(adapterSubCat);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        get_Category_Items();

    }

    /**
     * Posts user_id, cat_id, start 0 and length 1000. On success it sets the list, the badge and
     * currency, then builds a new adapter. On error it closes the progress dialog and shows the
     * error detail.
     */
    private void get_Category_Items() {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait");

        AndroidNetworking.post("https://api-host.example/api/items")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .addBodyParameter("start", "0")
                .addBodyParameter("length", "1000")
                .addBodyParameter("cat_id", cat_id)
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(SubCategoryModel.class, new ParsedRequestListener<SubCategoryModel>() {
                    @Override
                    public void onResponse(SubCategoryModel response) {
                        ProjectUtils.pauseProgressDialog();
                        data = response.getData();
                        // getCart_count must not return null here, or toString throws.
                        tv_order_count.setText(response.getCart_count().toString());
                        currency = response.getSymbol();
                        adapterSubCat = new AdapterSubCat(mContext, data, base_url, response.getSymbol());

                        rv_subCat.setAdapter(adapterSubCat);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Passes the bottom-sheet values to the current adapter; the price is not forwarded. This may
     * run only after a load has set adapterSubCat.
     */
    @Override
    public void bottomSheetData(String itemId, String quantity, String size, String price) {
        adapterSubCat.mycart(itemId, quantity, size);
    }
}
