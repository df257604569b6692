/*
 * Holds the parsed cart answer: a status string plus Data, whose items list MyOrder counts and
 * passes to AdapterMyOrder. Every Items_Array field is a String, including price and quantity, so
 * callers join them as text or parse them first; SelectPaymentOption prints the name, quantity and
 * price of each line.
 */
package com.galvolia.data.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's cart. Items_Array is Serializable: the list travels as an Intent extra.
 */
public class Cart_Display_Model {

    String status;
    Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        ArrayList<Items_Array> items;

        public ArrayList<Items_Array> getItems() {
            return items;
        }

        /**
         * Because every field is a String, no nested type has to be Serializable, and
         * SelectPaymentOption can read the whole ArrayList back with getSerializableExtra.
         */
        public static class Items_Array implements Serializable {
            String item_id;
            String item_name;
            String item_pic;
            String item_price;
            String item_quantity;
            String max_quantity;

            public String getItem_id() {
                return item_id;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getItem_pic() {
                return item_pic;
            }

            public String getItem_price() {
                return item_price;
            }

            /**
             * Price and quantity are the only values with setters; item_id, item_name, item_pic
             * and max_quantity keep what the parser filled in.
             */
            public void setItem_price(String item_price) {
                this.item_price = item_price;
            }

            public String getItem_quantity() {
                return item_quantity;
            }

            public void setItem_quantity(String item_quantity) {
                this.item_quantity = item_quantity;
            }

            public String getMax_quantity() {
                return max_quantity;
            }
        }
    }
}
