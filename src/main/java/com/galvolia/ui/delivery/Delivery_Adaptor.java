/*
 * Binds a list of order records into RecyclerView rows showing customer name, address, date,
 * status and payment mode, and opens the order detail screen when a row is tapped. The adapter
 * keeps the list and the whole history response handed in by its creator; in this class the
 * response is read only for its currency symbol, which goes to the detail screen along with the
 * tapped record and its status number. Holders are reused across rows, so each bind must reset the
 * address color as well as the text.
 */
package com.galvolia.ui.delivery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvolia.R;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.ui.delivery.deliverydetail.OrderDeliveryDetails;
import com.galvolia.utils.wizets.CustomTextview;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, but its fields include a Context, which the adapter itself never writes
 * to a stream.
 */
public class Delivery_Adaptor extends RecyclerView.Adapter<Delivery_Adaptor.ViewHolderDeliveryAdapter>implements Serializable {
    private ArrayList<ModelHistory.Data> data;
    private Context mContext;
    private ModelHistory modelHistoriesResponse;

    public Delivery_Adaptor(ArrayList<ModelHistory.Data> data, Context context, ModelHistory modelHistoriesResponse) {
        this.data=data;
        this.modelHistoriesResponse = modelHistoriesResponse;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolderDeliveryAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptor_delivery, parent, false);
        return new ViewHolderDeliveryAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderDeliveryAdapter holder, final int position) {
        final ModelHistory.Data datamodel = data.get(position);
        holder.user_name.setText(data.get(position).getUser_name());
        // Pipe characters in the stored address are shown as spaces, so "12 Main St|Flat 4"
        // becomes "12 Main St Flat 4".
        if (data.get(position).getUser_address().contains("|"))
        {
            holder.order_address.setText(data.get(position).getUser_address().replace("|"," "));
        }
        else
        {
            holder.order_address.setText(data.get(position).getUser_address());
        }


        // Runs after the text above is set, so for an empty address it replaces that text with a
        // red placeholder.
        if (data.get(position).getUser_address().length() == 0)
        {
            holder.order_address.setTextColor(Color.RED);
            holder.order_address.setText("Not Available !");
        }
        else
        {
            // A recycled holder may still be red from an earlier empty address, so the normal
            // color is copied from payment_mode, which this adapter never recolors.
            holder.order_address.setTextColor(holder.payment_mode.getTextColors());
        }

        holder.order_date.setText(data.get(position).getOrder_date());
        holder.order_status.setText(data.get(position).getOrder_status());
        holder.payment_mode.setText(data.get(position).getOrder_mode());
        // The listener captures datamodel from this bind, so a tap opens the record last bound to
        // this holder.
        holder.delivery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, OrderDeliveryDetails.class);
                // OrderDeliveryDetails reads the record back under "ModelHistoryData" and the
                // currency symbol under "MHAmount"; both keys must match there.
                intent.putExtra("ModelHistoryData", datamodel);
                intent.putExtra("MHAmount", modelHistoriesResponse.getPortalcurreny_symbol());
                intent.putExtra("statusNumber", datamodel.getOrder_status_num());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    public static class ViewHolderDeliveryAdapter extends RecyclerView.ViewHolder{
        public CustomTextview user_name, order_date,order_status,order_address,payment_mode;
        public LinearLayout delivery_layout;

        public ViewHolderDeliveryAdapter(View itemView) {
            super(itemView);
            user_name = itemView.findViewById(R.id.user_name);
            order_date = itemView.findViewById(R.id.order_date);
            order_status = itemView.findViewById(R.id.order_status);
            order_address = itemView.findViewById(R.id.order_address);
            payment_mode = itemView.findViewById(R.id.payment_mode);
            delivery_layout = itemView.findViewById(R.id.delivery_layout);
        }
    }
}
