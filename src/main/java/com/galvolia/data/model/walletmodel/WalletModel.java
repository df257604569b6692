package com.galvolia.data.model.walletmodel;

/**
 * Holds the wallet row type that Wallet_Adaptor lists.
 */
public class WalletModel {

    public static class Data {
        String orde_id;

        public String getOrde_id() {
            return orde_id;
        }
    }
}
