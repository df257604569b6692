/*
 * Binds a list of categories to rows that show a round image and a name. Each row's image is
 * loaded from the base URL joined with the category's relative image path. Tapping the image opens
 * a full-screen preview of whatever drawable the row holds at that moment. Tapping the row plays a
 * blink animation and opens the SubCat screen, passing the category id, base URL and name. The
 * static helpers convert between dp and px and measure the vertical gap between two views, and
 * they don't depend on the adapter's state.
 */
package com.galvolia.ui.home.adapterhome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvolia.R;
import com.galvolia.data.model.homemodel.HomeModel;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeAdapterViewHolder> {

    private ArrayList<HomeModel.Data> catList;
    String baseUrl;

    private Context mContext;
    private int lastPosition = -1;

    /**
     * The list is held by reference, so changes the caller makes to it show up only after the
     * caller notifies this adapter. The base URL is prefixed to every image path and is also
     * forwarded to SubCat.
     */
    public HomeAdapter(Context context, ArrayList<HomeModel.Data> catList, String mBaseUrl) {
        this.mContext = context;
        this.catList = catList;
        this.baseUrl = mBaseUrl;
    }

    @Override
    @NonNull
    public HomeAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent so that the parent's layout params apply. It
        // passes false because RecyclerView attaches the row itself, and attaching it here would
        // add it twice.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_menu, viewGroup, false);
        return new HomeAdapterViewHolder(view);
    }

    /**
     * Divides by the screen density factor. For example, 100 px at density 2.0 gives 50 dp.
     */
    public static float dpFromPx(final Context context, final float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Works the other way from dpFromPx by multiplying by the density. For example, 50 dp at
     * density 2.0 gives 100 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeAdapterViewHolder homeAdapterViewHolder, final int i) {

        // Builds the URL by joining the strings with no separator, so either baseUrl must end with
        // a slash or the image path must start with one. The placeholder stays visible until
        // Picasso finishes loading.
        Picasso.get()
                .load(baseUrl + catList.get(i).getCat_image())
                .placeholder(R.drawable.placeholder)
                .into(homeAdapterViewHolder.iv_catimages);

        Log.i("IMAGEPATHHHH", baseUrl + catList.get(i).getCat_image());
        homeAdapterViewHolder.tv_catname.setText(catList.get(i).getCat_name());

        // Each bind replaces the listener, so a recycled row always previews its current image. If
        // the download has not finished yet, the preview shows the placeholder drawable.
        homeAdapterViewHolder.iv_catimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog uses a full-screen theme with no title. Because it is cancelable, the
                // back button closes it.
                Dialog nagDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                nagDialog.setCancelable(true);
                nagDialog.setContentView(R.layout.editprofile_dialog);
                ImageView ivPreview = nagDialog.findViewById(R.id.zoomprofiledialog);
                Drawable drawable = homeAdapterViewHolder.iv_catimages.getDrawable();
                ivPreview.setImageDrawable(drawable);
                nagDialog.show();
            }
        });

        homeAdapterViewHolder.rl_adapter_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation is started, but the activity launches straight away without
                // waiting for the animation to end.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink_anim);
                homeAdapterViewHolder.rl_adapter_menu.startAnimation(animation);
                Intent subCatIntent = new Intent(mContext, SubCat.class);
                // The closures capture the position i from bind time, so the extras describe the
                // category the row showed when it was bound.
                subCatIntent.putExtra("cat_id", catList.get(i).getCat_id());
                subCatIntent.putExtra("base_url", baseUrl);
                subCatIntent.putExtra("category_name", catList.get(i).getCat_name());
                mContext.startActivity(subCatIntent);
            }
        });
    }

    public HomeAdapter() {

    }

    /**
     * Returns how far view2's top edge lies from view1's bottom edge on screen, as a positive
     * value.
     */
    public static int getDistanceBetweenViews(View view1, View view2) {
        int yDistance = 0;

        int[] view1Loc = new int[2];
        int[] view2Loc = new int[2];
        // view1 is measured with unspecified specs before getMeasuredHeight is read. Without this
        // step, a view that has not been laid out would report a height of 0.
        view1.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view1.getLocationOnScreen(view1Loc);
        view2.getLocationOnScreen(view2Loc);


        // For example, if view1's top is at y=200 with height 50 and view2's top is at y=300, the
        // result is 200+50-300 = -50, which Math.abs turns into 50.
        yDistance = view1Loc[1] + view1.getMeasuredHeight() - view2Loc[1];


        return Math.abs(yDistance);
    }

    int distanceBTScreenAndView,imageHalflength,imageWidth;

    @Override
    public int getItemCount() {
        // Returns the size of the list passed to the constructor.
        return catList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so that binding can reuse them without
     * further lookups.
     */
    public class HomeAdapterViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_mainback;
        public CircleImageView iv_catimages;
        public CustomTextSubHeader tv_catname;
        public RelativeLayout rl_adapter_menu;
        public RelativeLayout back_image_home, back_image_home1;

        public HomeAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_mainback = itemView.findViewById(R.id.iv_mainback);
            iv_catimages = itemView.findViewById(R.id.iv_catimages);
            tv_catname = itemView.findViewById(R.id.tv_catname);
            rl_adapter_menu = itemView.findViewById(R.id.rl_adapter_menu);
            back_image_home = itemView.findViewById(R.id.back_image_home);
            back_image_home1 = itemView.findViewById(R.id.back_image_home1);
        }
    }
}
