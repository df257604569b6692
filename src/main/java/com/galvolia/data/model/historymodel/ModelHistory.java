/*
 * Parsed order-history answer: status, message, cart count, a currency symbol and one Data per
 * order. HistoryAdapter binds the number, date, status and amount of each Data and puts the symbol
 * it was given in front of the amount. A tap on a row opens MyOrder with orde_id sent as
 * "history_item_id".
 */
package com.galvolia.data.model.historymodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of orders. Data is Serializable: it travels as an Intent extra.
 */
public class ModelHistory {

    String status;
    String message;
    String cart_count;
    /**
     * The symbol is plain text placed before an amount, so a symbol "$" and an amount "120"
     * display as "$120".
     */
    String portalcurreny_symbol;
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getCart_count() {
        return cart_count;
    }

    public String getPortalcurreny_symbol() {
        return portalcurreny_symbol;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * HistoryAdapter sends only orde_id in its intent; the other fields fill the row. Every field
     * is a String, so nothing nested needs to be Serializable.
     */
    public static class Data implements Serializable {
        String orde_id;
        String order_number;
        String order_date;
        String order_status;
        /**
         * This is separate from the order_status text that HistoryAdapter displays; both arrive as
         * Strings.
         */
        String order_status_num;
        String order_mode;
        String order_amount;
        String user_name;
        String user_mobile;
        String user_address;

        public String getOrde_id() {
            return orde_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_num() {
            return order_status_num;
        }

        public String getOrder_mode() {
            return order_mode;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_address() {
            return user_address;
        }
    }
}
