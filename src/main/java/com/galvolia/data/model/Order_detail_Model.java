/*
 * Parsed order-detail answer. MyOrder requests it with the order id from its intent, shows it only
 * when status equals "true", and passes the items list to AdapterMyOrder with an empty cart list.
 */
package com.galvolia.data.model;

import java.util.ArrayList;

/**
 * The items of a past order; item_pic is an absolute URL.
 */
public class Order_detail_Model {

    String status;
    Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        ArrayList<Item_Array> items;

        public ArrayList<Item_Array> getItems() {
            return items;
        }

        /**
         * Unlike the cart's Items_Array, this row has no id, unit price or maximum and is not
         * Serializable; quantity and amount stay Strings.
         */
        public static class Item_Array {
            String item_name;
            String item_pic;
            String quantity;
            String amount;

            public String getItem_name() {
                return item_name;
            }

            public String getItem_pic() {
                return item_pic;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
