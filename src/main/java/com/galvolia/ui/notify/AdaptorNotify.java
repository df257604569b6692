/*
 * Binds a list of notification records to RecyclerView rows, one inflated row per record. Each row
 * loads the record's picture with Picasso from the base URL plus the record's picture path, shows
 * the message with "<br />" turned into line breaks, shows the date in bold green, and hides the
 * row's menu icon. Tapping the picture opens a full-screen dialog showing the same drawable. The
 * list is held by reference, and its size drives getItemCount.
 */
package com.galvolia.ui.notify;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvolia.R;
import com.galvolia.data.model.NotifyModel;
import com.galvolia.utils.wizets.CustomTextview;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdaptorNotify extends RecyclerView.Adapter<AdaptorNotify.ViewNotifyHolder> {
    Context mContext;
   ArrayList<NotifyModel.Data> notifyModels;
    String baseUrl;
    /**
     * The list, context and base URL are kept as given. baseUrl is put directly in front of each
     * record's picture path, so it must already end the way those paths expect.
     */
    public AdaptorNotify(ArrayList<NotifyModel.Data> notifyModel, Context mContext,
                         String baseUrl)
    {
        this.notifyModels = notifyModel;
        this.mContext = mContext;
        this.baseUrl=baseUrl;
    }
    @Override
    public AdaptorNotify.ViewNotifyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate( R.layout.adaptor_notification, viewGroup, false);
        return new AdaptorNotify.ViewNotifyHolder(view);

    }

    @Override
    public void onBindViewHolder(final AdaptorNotify.ViewNotifyHolder holder, int i) {

        NotifyModel.Data item= notifyModels.get(i);

        // The placeholder drawable stays in view until the download finishes, or for good if the
        // download fails.
        Picasso.get()
                .load(baseUrl+notifyModels.get(i).getItem_pic())
                .placeholder(R.drawable.placeholder)
                .into(holder.notify_image);
        // The dialog copies whatever drawable the image view holds at tap time, so a tap before
        // loading completes shows the placeholder.
        holder.notify_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.editprofile_dialog);
                ImageView image = dialog.findViewById(R.id.zoomprofiledialog);
                image.setImageDrawable(holder.notify_image.getDrawable());
                dialog.show();
            }
        });
        Log.i("notifyimage", baseUrl+notifyModels.get(i).getItem_pic());
        // Both branches add a leading space. The replace only changes text that holds the marker,
        // so "Ready<br />Pick up" becomes " Ready\nPick up".
        if(notifyModels.get(i).getMessage().contains("<br />")){
            holder.notify_txt.setText(" "+notifyModels.get(i).getMessage().replace("<br />","\n"));
        }
        else{
            holder.notify_txt.setText(" "+notifyModels.get(i).getMessage());
        }
        holder.notify_time.setText(" "+notifyModels.get(i).getDate());
        holder.notify_time.setTextColor(Color.parseColor("#46b648"));
        holder.notify_time.setTypeface(null,Typeface.BOLD);
        holder.notify_time.setTextSize(15);
        holder.notify_txt.setTextColor(Color.BLACK);
        holder.menu_option.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return notifyModels.size();
    }



    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat the
     * findViewById calls.
     */
    public class ViewNotifyHolder extends RecyclerView.ViewHolder {
        public CustomTextview notify_txt,notify_time;
        public CircleImageView notify_image;
        public ImageView menu_option;

        public ViewNotifyHolder(View view) {

            super(view);
            notify_txt = view.findViewById(R.id.notify_txt);
            notify_time = view.findViewById(R.id.notify_time);
            notify_image = view.findViewById(R.id.notify_image);
            menu_option = view.findViewById(R.id.menu_option);

        }
    }
}
