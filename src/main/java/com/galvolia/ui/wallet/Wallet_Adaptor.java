/*
 * A RecyclerView adapter over a list of WalletModel.Data that inflates adapter_wallet rows. Its
 * ViewHolder keeps the row's history_wallet layout. onBindViewHolder attaches a tap listener that
 * opens MyOrder for that entry's order id. The constructor also loads the stored user from
 * SharedPref.
 */
package com.galvolia.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.data.model.walletmodel.WalletModel;
import com.galvolia.ui.myorder.MyOrder;

import java.util.ArrayList;

public class Wallet_Adaptor extends RecyclerView.Adapter<Wallet_Adaptor.ViewHolderWalletAdaptor> {

    private Context mContext;
    private ArrayList<WalletModel.Data> data;
    LoginModel loginModel;
    SharedPref sharedPref;

    public Wallet_Adaptor(Context mContext, ArrayList<WalletModel.Data> data) {
        this.data = data;
        this.mContext = mContext;
        sharedPref=SharedPref.getInstance(mContext);
        // Reads the user saved under "user_response" once, when the adapter is built.
        loginModel= sharedPref.getUser("user_response");

    }

    @NonNull
    @Override
    public ViewHolderWalletAdaptor onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallet,parent,false);
        return new ViewHolderWalletAdaptor(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWalletAdaptor holder, final int position) {
        // Declared final so the click listener keeps this position's entry as it was at bind time.
        final WalletModel.Data dataModel=data.get(position);


        holder.history_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOrder.class);
                intent.putExtra("from_History", "History");
                // MyOrder receives the "from_History" marker set to "History" together with the
                // entry's order id under "history_item_id".
                intent.putExtra("history_item_id", dataModel.getOrde_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ViewHolderWalletAdaptor extends RecyclerView.ViewHolder{
        public RelativeLayout history_wallet;

        public ViewHolderWalletAdaptor(@NonNull View view) {
            super(view);
            // Looks up the clickable container once per holder, so binding does not repeat the
            // findViewById call.
            history_wallet=view.findViewById(R.id.history_wallet);

        }
    }
}
