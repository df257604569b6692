/*
 * Shows either the items of a past order or the user's current cart in one list. The mode is
 * chosen once, in the constructor, from whether the history list is empty. History rows are
 * read-only and show a unit price derived from the amount and quantity. Cart rows can be removed
 * after a confirmation dialog: the removal is posted to the server and, on success, the row, the
 * running total and the static cart-count fields on MyOrder, SubCat and AdapterSubCat are updated.
 * go_to_payment_option reloads the cart from the server, adjusts the prices, sums them into total
 * and opens SelectPaymentOption.
 */
package com.galvolia.ui.myorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.Cart_Display_Model;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.Order_detail_Model;
import com.galvolia.ui.selectpayment.SelectPaymentOption;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.subcat.adaptersubcat.AdapterSubCat;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class AdapterMyOrder extends RecyclerView.Adapter<AdapterMyOrder.ViewHolderMyOrder> {

    private Context mContext;
    private ArrayList<Order_detail_Model.Data.Item_Array> historyArray;
    private ArrayList<Cart_Display_Model.Data.Items_Array> cart_display_models;
    SharedPref sharedPref;
    LoginModel loginModel;

    boolean is_history = false;
    /**
     * Holds a running sum in whole currency units. Cart binds add to it, successful removals
     * subtract from it, and go_to_payment_option resets it to 0.
     */
    int total = 0;
    private String currencySymbol = "";
    private String editQuantity = "";
    /**
     * Maps an item id to an amount that add_mycart subtracts from that item's price before
     * totalling.
     */
    private HashMap<String, String> hashMap;
    int responseItemSize = 0;
    int counter = 0;

    /**
     * The history list must not be null, because its size decides the mode. A non-empty history
     * list selects history mode for the whole life of the adapter, even if the lists change later.
     * The user is read from shared preferences here, so loginModel supplies the base URL for cart
     * images and the user id for requests.
     */
    public AdapterMyOrder(Context context, ArrayList<Order_detail_Model.Data.Item_Array> history,
                          ArrayList<Cart_Display_Model.Data.Items_Array> mCartDisplayModels,String currency) {

        currencySymbol = currency;
        mContext = context;
        historyArray = history;
        cart_display_models = mCartDisplayModels;

        sharedPref = SharedPref.getInstance(context);
        hashMap = new HashMap<>();

        loginModel = sharedPref.getUserDTO("user_response");
        if (history.size() == 0) {
            is_history = false;
        } else {
            is_history = true;
        }
    }

    @Override
    @NonNull
    public ViewHolderMyOrder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_myorder, viewGroup, false);
        return new ViewHolderMyOrder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderMyOrder viewHolderMyOrder, final int i) {

        Log.e("dghhjhjig -- >", "if");

        // Rows use history data in history mode and cart data in cart mode. getItemCount follows
        // the same flag, so the indices stay within the matching list.
        if (is_history) {
            Log.e("dghhjhjig -- >", "if History");
            final Order_detail_Model.Data.Item_Array history_item_array = historyArray.get(i);
            // A history image path is loaded as given, with no base URL added in front, unlike
            // cart images.
            Picasso.get().load("" + history_item_array.getItem_pic())
                    .placeholder(R.drawable.placeholder).into(viewHolderMyOrder.image_myorder);


            viewHolderMyOrder.image_myorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    nagDialog.setCancelable(true);
                    nagDialog.setContentView(R.layout.editprofile_dialog);
                    ImageView ivPreview = nagDialog.findViewById(R.id.zoomprofiledialog);
                    Drawable drawable = viewHolderMyOrder.image_myorder.getDrawable();
                    ivPreview.setImageDrawable(drawable);
                    nagDialog.show();
                }
            });
            // Past order items cannot be removed, so the remove control is hidden for them.
            viewHolderMyOrder.remove_item.setVisibility(View.GONE);

            viewHolderMyOrder.myorder_type.setText(history_item_array.getItem_name());

            // Computes the unit price by integer division, so any remainder is dropped. For
            // example, an amount of "250" with a quantity of "2" gives 125, while "100" with "3"
            // gives 33. Both strings must parse as integers and the quantity must be non-zero, and
            // no exception is caught here.
            int itemPrice = Integer.parseInt(history_item_array.getAmount()) / Integer.parseInt(history_item_array.getQuantity());

            // Shows the unit price first and then the quantity, as in "125 x 2". Cart rows use the
            // reverse order.
            viewHolderMyOrder.myorder_quantity.setText(currencySymbol + itemPrice + " x " + history_item_array.getQuantity());
            viewHolderMyOrder.myorder_price.setText(currencySymbol + history_item_array.getAmount());


        } else {

            final Cart_Display_Model.Data.Items_Array item_lists = cart_display_models.get(i);
            Picasso.get().load(loginModel.getBase_url() + item_lists.getItem_pic())
                    .placeholder(R.drawable.placeholder).into(viewHolderMyOrder.image_myorder);
            viewHolderMyOrder.myorder_type.setText(item_lists.getItem_name());

            viewHolderMyOrder.image_myorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    nagDialog.setCancelable(true);
                    nagDialog.setContentView(R.layout.editprofile_dialog);
                    ImageView ivPreview = nagDialog.findViewById(R.id.zoomprofiledialog);
                    Drawable drawable = viewHolderMyOrder.image_myorder.getDrawable();
                    ivPreview.setImageDrawable(drawable);
                    nagDialog.show();
                }
            });


            // An empty quantity is written back into the model as "1". That keeps the display, the
            // price calculation and any later removal request consistent.
            if (item_lists.getItem_quantity().equalsIgnoreCase("")) {
                item_lists.setItem_quantity("1");
            }

            int quantity = 0;
            int price_current = 0;

            // If parsing fails, the values already assigned are kept. A price that does not parse
            // leaves price_current at 0 even when the quantity parsed. With a quantity of "3" and
            // a price of "40", the line total is 120.
            try {
                quantity = Integer.parseInt(item_lists.getItem_quantity());
                price_current = Integer.parseInt(item_lists.getItem_price()) * quantity;

            } catch (NumberFormatException g) {
                g.printStackTrace();
            }

            viewHolderMyOrder.myorder_price.setText(currencySymbol + price_current);
            // Adds this row's line total to the adapter-wide running total.
            total += price_current;

            // Displays the quantity first and then the unit price, for example "3 x 40" followed
            // by a line price of 120.
            viewHolderMyOrder.myorder_quantity.setText(item_lists.getItem_quantity() + " x " + currencySymbol + item_lists.getItem_price());


            viewHolderMyOrder.remove_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);

                    builder1.setMessage("Are you sure you want to delete this item ?")
                            .setIcon(R.drawable.cefaria_icon)
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The position is read with getAdapterPosition when
                                            // the dialog is confirmed, not taken from the bind
                                            // index. After earlier rows have been removed, this
                                            // still points at this item's current row.
                                            remove_cart_items(item_lists.getItem_id(),item_lists.getItem_quantity(),viewHolderMyOrder.getAdapterPosition(),item_lists.getItem_price(),"yes");
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Passing "no" makes remove_cart_items return without
                                            // sending a request, so only the dialog is closed.
                                            remove_cart_items(item_lists.getItem_id(),item_lists.getItem_quantity(),viewHolderMyOrder.getAdapterPosition(),item_lists.getItem_price(),"no");
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            });
          }
    }

    /**
     * Acts only when dialog_decision is "yes". It posts the user id, item id and quantity, then
     * dismisses the progress dialog before parsing the response. A status of "true" updates the
     * count badge, removes the row and lowers total by delete_item_price. Any other status shows
     * the server's message. A network error shows a generic message.
     */
    private void remove_cart_items(String item_id, String quantity, final int position, final String delete_item_price, String dialog_decision) {

        if (dialog_decision.equals("yes")) {
            ProjectUtils.showProgressDialog(mContext, false, "Please wait");
            AndroidNetworking.post("https://cafe-backend.example/api/remove_to_cart")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .addBodyParameter("item_id", item_id)
                    .addBodyParameter("item_quantity", quantity)
                    .setTag("Parches_Code")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {

                            ProjectUtils.pauseProgressDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                if (jsonObject.getString("status").equals("true")) {
                                    // An empty badge is skipped so that parseInt is never given
                                    // "". For example, a badge of "3" becomes "2", and the same
                                    // count is copied to SubCat.setCount and
                                    // AdapterSubCat.cart_count so that other screens agree.
                                    if (!MyOrder.tv_order_count.getText().toString().equals("")) {
                                        int count_c = Integer.parseInt(MyOrder.tv_order_count.getText().toString()) - 1;
                                        MyOrder.tv_order_count.setText(String.format("%d", count_c));
                                        SubCat.setCount = String.format("%d", Integer.parseInt(MyOrder.tv_order_count.getText().toString()));
                                        AdapterSubCat.cart_count = Integer.parseInt(SubCat.setCount);
                                    }

                                    // The row is removed from the list before notifyItemRemoved,
                                    // so that the RecyclerView's item count matches the list when
                                    // it animates the single removal. Later rows shift up by one
                                    // position.
                                    cart_display_models.remove(position);
                                    notifyItemRemoved(position);

                                    total = total - Integer.parseInt(delete_item_price);

                                    // A missing cart_count key throws JSONException, which is
                                    // caught below, so the empty-cart message is shown only when
                                    // the key is present and is "0" or empty.
                                    if (jsonObject.getString("cart_count").equals("0") ||
                                            jsonObject.getString("cart_count").equals("")) {

                                        Toast toast = Toast.makeText(mContext, "Your cart is empty !", Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }

                                } else {
                                    ProjectUtils.pauseProgressDialog();
                                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ProjectUtils.pauseProgressDialog();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            ProjectUtils.pauseProgressDialog();
                            Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * Always requests the cart with scheduled set to 1, which is the only value that opens the
     * payment screen. total is reset right after the request is queued, before its asynchronous
     * response arrives, so the response's summation starts from zero.
     */
    void go_to_payment_option() {
        int scheduled = 1;

        add_mycart(scheduled);
        total = 0;
    }

    /**
     * Fetches the cart as a Cart_Display_Model, applies the per-item amounts from hashMap, adds
     * each item's price times its quantity to total and, when scheduled is 1, opens
     * SelectPaymentOption with the items and total. A status other than "true" shows a "No items"
     * message.
     */
    private void add_mycart(final int scheduled) {

        ProjectUtils.showProgressDialog(mContext, false, "Processing Cart");
        AndroidNetworking.post("https://cafe-backend.example/api/my_cart")
                .addBodyParameter("user_id", loginModel.getData().getUser_id())
                .setTag("Parches_Code")
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {
                    @Override
                    public void onResponse(Cart_Display_Model cart_display_model) {
                        ProjectUtils.pauseProgressDialog();

                        if (cart_display_model.getStatus().equalsIgnoreCase("true")) {
                            ArrayList<Cart_Display_Model.Data.Items_Array> itemlist = cart_display_model.getData().getItems();

                            // Keys and values are copied while iterating a single entry set, so
                            // index i in keylist pairs with index i in valuelist.
                            ArrayList<String> keylist = new ArrayList<>();
                            ArrayList<String> valuelist = new ArrayList<>();

                            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                                keylist.add(entry.getKey());
                                valuelist.add(entry.getValue());
                            }

                            // Subtract the stored amount from the price of each matching item
                            for (int i = 0; i < keylist.size(); i++) {
                                for (int j = 0; j < itemlist.size(); j++) {

                                    if (keylist.get(i).equals(itemlist.get(j).getItem_id())) {

                                        // For example, an item priced "150" with a stored value of
                                        // "20" becomes "130". That new string is written back into
                                        // the item, so the payment screen receives the adjusted
                                        // price.
                                        int iPrice_total = Integer.parseInt(itemlist.get(j).getItem_price());
                                        String inn = String.valueOf(iPrice_total - Integer.parseInt(valuelist.get(i)));

                                        itemlist.get(j).setItem_price(inn);

                                    }
                                }
                            }


                            for (int k = 0; k < itemlist.size(); k++) {

                                // Multiplies the adjusted price by the quantity, so 130 with a
                                // quantity of "2" adds 260. An empty or non-numeric field throws
                                // NumberFormatException, which is not caught in this loop.
                                int iPrice_totalCounts = Integer.parseInt(itemlist.get(k).getItem_price()) *
                                        Integer.parseInt(itemlist.get(k).getItem_quantity());
                                total = total + iPrice_totalCounts;

                                Log.i("totalsumz : ", "" + total);
                            }

                            if (scheduled == 1) {
                                Intent intent = new Intent(mContext, SelectPaymentOption.class);
                                // An ArrayList resolves to the Serializable overload of putExtra,
                                // so the items it holds must be serializable for the intent to be
                                // delivered.
                                intent.putExtra("item_list", itemlist);
                                intent.putExtra("currencySymbol", currencySymbol);
                                intent.putExtra("from_myorder", "false");
                                // The total is sent as a string, in the same whole-number units
                                // that were summed above.
                                intent.putExtra("total_price", String.valueOf(total));
                                intent.putExtra("ispreorder", "0");
                                mContext.startActivity(intent);
                                Log.e("ITEMARRAYS : ", "" + itemlist);
                            }

                        } else {
                            Toast.makeText(mContext, "No items ", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        ProjectUtils.pauseProgressDialog();
                        Toast.makeText(mContext, anError.getErrorDetail(), Toast.LENGTH_SHORT).show();

                    }
                });

    }

    @Override
    public int getItemCount() {
        // Counts the list that matches the mode fixed in the constructor.
        if (is_history) {
            return historyArray.size();
        } else {
            return cart_display_models.size();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so that binding can reuse them.
     */
    public class ViewHolderMyOrder extends RecyclerView.ViewHolder {
        public RelativeLayout myorderlayout, back_image_myorder2;
        public ImageView iv_mainback;
        public CircleImageView image_myorder;
        public CustomTextview remove_item;
        public CustomTextviewBold myorder_price, myorder_type;
        public CustomTextview myorder_quantity, tvCoupon;
        public CustomTextview tv_order_count;
        public View check_line;

        public ViewHolderMyOrder(@NonNull View itemView) {
            super(itemView);

            myorderlayout = itemView.findViewById(R.id.myorderlayout);
            back_image_myorder2 = itemView.findViewById(R.id.back_image_myorder2);
            iv_mainback = itemView.findViewById(R.id.iv_mainback);
            image_myorder = itemView.findViewById(R.id.image_myorder);
            myorder_type = itemView.findViewById(R.id.myorder_type);
            myorder_quantity = itemView.findViewById(R.id.myorder_quantity);
            myorder_price = itemView.findViewById(R.id.myorder_price);
            remove_item = itemView.findViewById(R.id.remove_item);
            tv_order_count = itemView.findViewById(R.id.tv_order_count);
            check_line = itemView.findViewById(R.id.check_line);
        }
    }
}
