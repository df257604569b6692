/*
 * Parsed coupon list: a status plus one Data per offer. Each offer carries its code, heading,
 * title and image, and a discount given as a type flag and an amount, all kept as Strings.
 */
package com.galvolia.data.model;

import java.util.ArrayList;

/**
 * The coupon list; discount_type "1" means a percentage.
 */
public class couponModel {

    String status;
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        String coupen_code;
        String offer_heading;
        String offer_title;
        /**
         * This is compared as text, so a caller must match "1" exactly to get the percentage case;
         * how discount_amount is read depends on this flag.
         */
        String discount_type;
        String discount_amount;
        String offer_image;

        public String getCoupen_code() {
            return coupen_code;
        }

        public String getOffer_heading() {
            return offer_heading;
        }

        public String getOffer_title() {
            return offer_title;
        }

        public String getDiscount_type() {
            return discount_type;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getOffer_image() {
            return offer_image;
        }
    }
}
