/*
 * Shows sub-category items in a RecyclerView, each with its image, name, price and a quantity
 * stepper, and sends the chosen quantity to the cart API. onBindViewHolder wires the listeners for
 * each row, and the quantity lives in the item's counter_plus and counter_minus fields, so it
 * survives rebinding. Tapping the cart icon on an item without options calls mycart, which fetches
 * the user's cart, checks the quantity already there against its maximum and then calls addToCart,
 * which posts the item and updates the count badge on SubCat. Items with options go to
 * openBottomSheet instead, which relies on the SubCat set by the four-argument constructor.
 */
package com.galvolia.ui.subcat.adaptersubcat;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.galvolia.data.model.myordermodel.MyOrderModel;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.subcat.ordertype.OrderTypeFragment;
import com.galvolia.utils.ProjectUtils;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterSubCat extends RecyclerView.Adapter<AdapterSubCat.ViewHolderSubCat> {
    /**
     * Backing list; the adapter positions and the stepper listeners index into it and write the
     * counters back into its elements.
     */
    private ArrayList<SubCategoryModel.Data> data;
    String imageBaseUrl;
    ArrayList<MyOrderModel> total;
    private Context mContext;
    SharedPref sharedPref;
    LoginModel loginModel;
    SubCat subCat;
    private RecyclerView.ViewHolder holder;
    private int position;
    OrderTypeFragment bottomSheetFragment;
    public static int cart_count;
    FragmentManager fragmentManager;
    private ArrayList<SubCategoryModel.Data> responseData;
    /**
     * Replaced by each cart response in mycart; it holds only the latest fetched cart.
     */
    private ArrayList<Cart_Display_Model.Data.Items_Array> cart_display_models;
    /**
     * Reset at the start of each cart response, so a match from an earlier request does not carry
     * over.
     */
    boolean idMatched=false;
    private int userQ=0;
    private int maxQ=0;
    private String currencySymbol="";
    private String myCartItemId="";

    /**
     * Leaves currencySymbol empty and subCat unset, so prices show without a symbol; only the
     * other constructor sets the SubCat that openBottomSheet uses for its fragment manager.
     */
    public AdapterSubCat(Context mContext, ArrayList<SubCategoryModel.Data> data, String imageBaseUrl) {
        this.mContext = mContext;
        this.data = data;
        this.imageBaseUrl = imageBaseUrl;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
    }

    public AdapterSubCat(Context mContext, ArrayList<SubCategoryModel.Data> data, String imageBaseUrl,String currencySymbol) {
        this.mContext = mContext;
        this.data = data;
        this.imageBaseUrl = imageBaseUrl;
        this.currencySymbol=currencySymbol;
        sharedPref = SharedPref.getInstance(mContext);
        loginModel = sharedPref.getUser("user_response");
        // The context must be a SubCat activity, or this cast throws ClassCastException.
        subCat=(SubCat)mContext;
    }



    @NonNull
    @Override
    public AdapterSubCat.ViewHolderSubCat onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View listitem= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_subcat, viewGroup,false);
        return new AdapterSubCat.ViewHolderSubCat(listitem);
    }

    @Override
    public void onBindViewHolder(@NonNull  AdapterSubCat.ViewHolderSubCat holder, int position) {

        // One-element arrays let the anonymous listeners below change these values; each binding
        // gets fresh ones, so the flag resets whenever the row is rebound.
        int[] counter1 = {0};
        final SubCategoryModel.Data datamodel = data.get(position);
        // Math.max shows 1 for a fresh item whose counter is still 0; a stored counter of 3 shows
        // 3.
        int[] userQuantity={Math.max(1, datamodel.getCounter_plus())};// quantity chosen for this item, 1 by default
        holder.tv_quantity.setText(userQuantity[0] + "");
        holder.tv_minus.setVisibility(View.VISIBLE);

        Picasso.get().load(imageBaseUrl + datamodel.getItem_pic()).placeholder(R.drawable.placeholder).into(holder.iv_Subcatimages);

        holder.tv_Subcatname.setText(datamodel.getItem_name());

        // An empty price falls back to the first option's price; an empty or null option list
        // throws, and the catch then blanks the price.
        if(datamodel.getItem_price().equalsIgnoreCase("")){
            //if nothing in price, show the first option's price
            try {
                holder.tv_Subcatprice.setText(currencySymbol+datamodel.getItem_options().get(0).getItem_price());

            } catch (Exception e) {
                holder.tv_Subcatprice.setText("");
            }

        }else{

            //if price there
            holder.tv_Subcatprice.setText(currencySymbol+datamodel.getItem_price());
        }


        //Show the item image full screen
        holder.iv_Subcatimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog1 = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog1.setCancelable(true);
                dialog1.setContentView( R.layout.editprofile_dialog);
                ImageView ivPreview = dialog1.findViewById(R.id.zoomprofiledialog);
                // Reuses the drawable Picasso already put in the row, so no new request is made;
                // if loading has not finished, the placeholder is shown.
                final Drawable drawable = holder.iv_Subcatimages.getDrawable();
                ivPreview.setImageDrawable(drawable);
                dialog1 .show();
            }
        });

        holder.iv_addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myRotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);

                // Start animating the image
                holder.iv_addToCart.startAnimation(myRotation);

                // Items without options are added directly with size "single"; the quantity is
                // read from the displayed text, not from userQuantity.
                if (datamodel.getItem_options().size() == 0) {
                    mycart(datamodel.getItem_id(), holder.tv_quantity.getText().toString(),"single");

                } else {

                    openBottomSheet(datamodel.getItem_options(), datamodel.getItem_id(), holder.tv_quantity.getText().toString());

                    }

                // Later, stop the animation
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        holder.iv_addToCart.clearAnimation();
                    }
                }, 500);


            }

        });

       holder. tv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus reads counter_minus and lowers both counters together, so plus continues
                // from the same value; 3 becomes 2. At 1 or below, the count is unchanged and the
                // minus button is hidden.
                int count = data.get(position).getCounter_minus();

                if(count >1) {
                    count--;
                    data.get(position).setCounter_minus(count);
                    data.get(position).setCounter_plus(count);
                    holder.tv_quantity.setText(count + "");
                }
                else {
                    holder.tv_minus.setVisibility(View.INVISIBLE);
                }

                // If counter_minus was still 0, userQuantity becomes 0 while the display keeps
                // showing 1.
                userQuantity[0] =count;

            }
        });

        holder.tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remember the available stock on the first tap
                if(counter1[0] ==0){
                    counter1[0] =1;
                    datamodel.setFinalItemQuantity(datamodel.getItem_quantity());
                }

                // An increment is allowed only while the quantity is at most stock minus 1: with
                // stock 5, a quantity of 4 goes to 5, and the next tap shows the toast. A
                // non-numeric stock value makes parseInt throw NumberFormatException.
                if(userQuantity[0] <=(Integer.parseInt(datamodel.getFinalItemQuantity())-1)) {
                    int count = data.get(position).getCounter_plus();

                    if(count >1 ||userQuantity[0] ==1) {
                        holder.tv_minus.setVisibility(View.VISIBLE);
                    }

                    // A counter never changed from 0 would become 1, which the row already shows
                    // by default, so it is bumped to 2; the first tap on a fresh item therefore
                    // shows 2.
                    count = count + 1;

                    if(count==1) {
                        count = count+1;
                    }

                    // Both counters get the same value so the minus listener starts from what is
                    // displayed.
                    data.get(position).setCounter_plus(count);
                    data.get(position).setCounter_minus(count);
                    holder.tv_quantity.setText(count + "");

                    userQuantity[0] =count;
                }
                else{
                    Toast.makeText(mContext, "Out of Stock !", Toast.LENGTH_SHORT).show();
                }
            }
        });



    }



    /**
     * Packs the item id, the displayed quantity and the option list into the fragment arguments.
     * The fragment is created once per adapter and reused, getting new arguments before each show.
     */
    private void openBottomSheet(ArrayList<SubCategoryModel.Data.ItemOptions> item_options, String item_id, String quantity) {
        Log.v("TTTT", item_id + " - "+quantity);
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "" + item_id);
        bundle.putString("item_quantity", "" + quantity);
        bundle.putSerializable("item_quoter", item_options);

        if(bottomSheetFragment== null){
            bottomSheetFragment= new OrderTypeFragment();
        }
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(subCat.getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the view lookups for a row so binding does not call findViewById again.
     */
    public class ViewHolderSubCat extends RecyclerView.ViewHolder {
        public CircleImageView iv_Subcatimages;
        public CustomTextviewBold tv_Subcatname, tv_Subcatprice,tv_minus,tv_plus;
        public ImageView iv_addToCart,addto_cartlist;
        public CustomTextSubHeader tv_quantity;


        public ViewHolderSubCat(@NonNull  View itemView) {
            super(itemView);
            iv_Subcatimages= itemView.findViewById(R.id.iv_Subcatimages);
            tv_Subcatname = itemView.findViewById(R.id.tv_Subcatname);
            tv_Subcatprice = itemView.findViewById(R.id.tv_Subcatprice);
            tv_minus = itemView.findViewById(R.id.tv_minus);
            tv_plus = itemView.findViewById(R.id.tv_plus);
            iv_addToCart = itemView.findViewById(R.id.iv_addToCart);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            addto_cartlist= itemView.findViewById(R.id.addto_cartlist);
        }

    }

    /**
     * Adds only when the cart permits it. For an item already in the cart, max_quantity must be
     * non-null, the current quantity must not exceed it, and current plus requested must also fit.
     * With max 10 and 7 in the cart, a request of 3 gives 10 and is added; a request of 4 gives 11
     * and shows Out of Stock. Each cart entry with the same id is checked separately, so duplicate
     * entries can each call addToCart.
     */
    public void mycart(final String itemId, final String quantity,final String size) {
        try {
            AndroidNetworking.post("https://restaurant.example/api/my_cart")
                    .addBodyParameter("user_id", loginModel.getData().getUser_id())
                    .setTag("Parches_Code").setPriority(Priority.LOW).build().getAsObject(Cart_Display_Model.class, new ParsedRequestListener<Cart_Display_Model>() {
                @Override
                public void onResponse(Cart_Display_Model response) {
                    ProjectUtils.pauseProgressDialog();
                    //Get Response of cart and perform action according to response

                    cart_display_models = response.getData().getItems();
                    // Cleared before the scan; if it stays false after the loop, the item is not
                    // in the cart and is added unconditionally.
                    idMatched = false;


                    // An empty cart has nothing to compare against, so the item is added directly.
                    if (cart_display_models.size() != 0) {
                        for (int i = 0; i < cart_display_models.size(); i++) {

                            if (cart_display_models.get(i).getItem_id().equals(itemId)) {

                                idMatched = true;
                                //item already in cart: check the quantity against the maximum
                                if(cart_display_models.get(i).getMax_quantity() !=null) {

                                        if ((Integer.parseInt(cart_display_models.get(i).getItem_quantity())) <= (Integer.parseInt(cart_display_models.get(i).getMax_quantity()))) {
                                            // user can add more quantity
                                            if ((Integer.parseInt(quantity) + (Integer.parseInt(cart_display_models.get(i).getItem_quantity()))) <= Integer.parseInt(cart_display_models.get(i).getMax_quantity())) {


                                                addToCart(itemId, quantity, size);


                                                }
                                            else {
                                                Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                        //cart quantity already exceeds the maximum
                                        else {
                                            Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                        }


                                }
                                else {
                                    Toast.makeText(mContext, "Out of Stock", Toast.LENGTH_SHORT).show();
                                }




                            }


                        }

                        if (!idMatched) {
                                addToCart(itemId, quantity, size);

                        }


                    } else {

                                addToCart(itemId, quantity, size);

                    }

                }

                // A failed cart fetch only shows a toast; the item is not added.
                @Override
                public void onError(ANError anError) {
                        Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the user again from SharedPref instead of the loginModel field, then posts user id,
     * item id, size and quantity as form parameters.
     */
    private void addToCart(String itemId, String quantity,String size) {

        final LoginModel user = sharedPref.getUser("user_response");

        final HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user.getData().getUser_id());
        params.put("item_id", itemId);
        params.put("size", size);
        params.put("item_quantity", quantity);

        Log.v("ASASAS",params.toString());






        AndroidNetworking.post("https://restaurant.example/api/add_to_cart")
                .addBodyParameter(params).setTag("Parches_Code").setPriority(Priority.LOW).
                build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                ProjectUtils.pauseProgressDialog();
                Log.i("Addtocart",""+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is detected by comparing status with the string "true"; any other
                    // value shows the server's message as a failure.
                    if(jsonObject.getString("status").equals("true")){
                        // Writes the server's cart_count into SubCat's static badge view, so the
                        // toolbar count follows the server and not a local tally.
                        SubCat.tv_order_count.setText(jsonObject.getString("cart_count"));
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    else{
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
                Toast.makeText(mContext, "Somthing went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
