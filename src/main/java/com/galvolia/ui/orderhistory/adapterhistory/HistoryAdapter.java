/*
 * Binds each ModelHistory.Data order to an adapter_history row and opens MyOrder for that order
 * when the row is tapped. The list and the currency symbol come in through the constructor and are
 * used as given. A tap sends the "from_History" marker and the order's orde_id as
 * "history_item_id", which makes MyOrder load the order detail instead of the cart.
 */
package com.galvolia.ui.orderhistory.adapterhistory;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvolia.R;
import com.galvolia.data.model.historymodel.ModelHistory;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.utils.wizets.CustomTextview;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolderHistory> {

    /**
     * The adapter keeps a reference to the caller's list, so later changes to it show only after
     * the adapter is notified.
     */
    private ArrayList<ModelHistory.Data> data;
    private Context mContext;
    private String currencySymbol;

    public HistoryAdapter(ArrayList<ModelHistory.Data> data, Context mContext, String currencySymbol) {
        this.data = data;
        this.mContext = mContext;
        this.currencySymbol = currencySymbol;
    }

    @NonNull
    @Override
    public ViewHolderHistory onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history, parent, false);
        return new ViewHolderHistory(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderHistory holder, int position) {
        // Declared final so the click listener below captures this row's order, not the position.
        final ModelHistory.Data dataModel = data.get(position);
        holder.tv_order_number.setText(dataModel.getOrder_number());
        holder.tv_order_date.setText(dataModel.getOrder_date());
        holder.tv_order_status.setText(dataModel.getOrder_status());
        // This is plain concatenation: symbol "$" and amount "250" give "$250".
        holder.tv_order_amount.setText(currencySymbol + dataModel.getOrder_amount());
        // Each bind sets a new listener, replacing the one a recycled row held for its previous
        // order.
        holder.history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOrder.class);
                // MyOrder only checks that this key exists; the value is ignored.
                intent.putExtra("from_History", "History");
                intent.putExtra("history_item_id", dataModel.getOrde_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's text views and layout once, so binding does not search the view tree
     * again.
     */
    public class ViewHolderHistory extends RecyclerView.ViewHolder {
        public LinearLayout history_layout;
        public CustomTextview tv_order_number, tv_order_date, tv_order_status, tv_order_amount;

        public ViewHolderHistory(@NonNull View view) {
            super(view);
            history_layout = view.findViewById(R.id.history_layout);
            tv_order_number = view.findViewById(R.id.tv_order_number);
            tv_order_date = view.findViewById(R.id.tv_order_date);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_order_amount = view.findViewById(R.id.tv_order_amount);
        }
    }
}
