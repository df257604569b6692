/*
 * Holds a checkout response: a status, a message and a cart count, plus a nested Data object
 * carrying currency, wallet and payu_ settings. Every String field starts as an empty string, so
 * getters return "" rather than null until a value is set. The data field stays null until setData
 * is called. Both classes are Serializable, so a whole response can be written to a stream or a
 * Bundle as one object graph.
 */
package com.galvolia.data.model;

import java.io.Serializable;

public class CheckOut_Model implements Serializable {

    String status = "";
    String message = "";
    String cart_count = "";

    public String getMessage() {
        return message;
    }

    public String getCart_count() {
        return cart_count;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Null until set, so callers must check it before reading any Data field.
     */
    Data data;

    /**
     * Declared as a non-static inner class, so each Data holds a reference to its enclosing
     * CheckOut_Model, and Java serialization of a Data also writes that model.
     */
    public class Data implements Serializable {
        /**
         * An int, so it reads 0 when unset, unlike the String fields, which read as empty strings.
         */
        int user_status;
        String portal_curreny = "";
        String portalcurreny_symbol = "";
        String payu_status = "";
        String payu_merchantKey = "";
        String payu_merchantSalt = "";
        String wallet_status = "";
        String wallet_amount = "";

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public String getWallet_amount() {
            return wallet_amount;
        }

        public void setWallet_amount(String wallet_amount) {
            this.wallet_amount = wallet_amount;
        }

        public String getPortal_curreny() {
            return portal_curreny;
        }

        public void setPortal_curreny(String portal_curreny) {
            this.portal_curreny = portal_curreny;
        }

        public String getPortalcurreny_symbol() {
            return portalcurreny_symbol;
        }

        public void setPortalcurreny_symbol(String portalcurreny_symbol) {
            this.portalcurreny_symbol = portalcurreny_symbol;
        }

        public String getPayu_status() {
            return payu_status;
        }

        public void setPayu_status(String payu_status) {
            this.payu_status = payu_status;
        }

        public String getPayu_merchantKey() {
            return payu_merchantKey;
        }

        public void setPayu_merchantKey(String payu_merchantKey) {
            this.payu_merchantKey = payu_merchantKey;
        }

        public String getPayu_merchantSalt() {
            return payu_merchantSalt;
        }

        public void setPayu_merchantSalt(String payu_merchantSalt) {
            this.payu_merchantSalt = payu_merchantSalt;
        }

        public String getWallet_status() {
            return wallet_status;
        }

        public void setWallet_status(String wallet_status) {
            this.wallet_status = wallet_status;
        }
    }
}
