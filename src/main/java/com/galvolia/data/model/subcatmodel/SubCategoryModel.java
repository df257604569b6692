/*
 * Parsed answer for the items of one category, with a cart count and a currency symbol. Each Data
 * mixes values from the answer (id, name, picture, price, quantity, options) with a settable
 * finalItemQuantity and two int counters. Java defaults these to null and 0 until code sets them.
 * ItemOptions pairs a size with its price.
 */
package com.galvolia.data.model.subcatmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The items of a category. Data's counters and finalItemQuantity are client-side state.
 */
public class SubCategoryModel {

    String status;
    String message;
    String cart_count;
    String symbol;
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

    public String getSymbol() {
        return symbol;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        String item_id;
        String item_name;
        String item_pic;
        String item_price;
        String item_quantity;
        ArrayList<ItemOptions> item_options;
        /**
         * This is separate from item_quantity. Each has its own setter, so writing one leaves the
         * other unchanged.
         */
        String finalItemQuantity;
        /**
         * Both ints start at 0 on a fresh Data, and the setters accept any value, so callers must
         * keep whatever range they need.
         */
        int counter_minus;
        int counter_plus;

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

        public String getItem_quantity() {
            return item_quantity;
        }

        public void setItem_quantity(String item_quantity) {
            this.item_quantity = item_quantity;
        }

        public ArrayList<ItemOptions> getItem_options() {
            return item_options;
        }

        public String getFinalItemQuantity() {
            return finalItemQuantity;
        }

        public void setFinalItemQuantity(String finalItemQuantity) {
            this.finalItemQuantity = finalItemQuantity;
        }

        public int getCounter_minus() {
            return counter_minus;
        }

        public void setCounter_minus(int counter_minus) {
            this.counter_minus = counter_minus;
        }

        public int getCounter_plus() {
            return counter_plus;
        }

        public void setCounter_plus(int counter_plus) {
            this.counter_plus = counter_plus;
        }

        /**
         * Serializable, so an ArrayList of options can go into an Intent or Bundle. The size and
         * its price are both text, for example size "Large" with price "150".
         */
        public static class ItemOptions implements Serializable {
            String item_size;
            String item_price;

            public String getItem_size() {
                return item_size;
            }

            public String getItem_price() {
                return item_price;
            }
        }
    }
}
