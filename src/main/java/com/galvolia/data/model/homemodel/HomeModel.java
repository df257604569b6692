/*
 * Parsed category list: a cart count, base_url and one Data per category with its id, name and
 * image path. Every value is a String, so a count such as "3" is text and must be parsed before
 * any arithmetic.
 */
package com.galvolia.data.model.homemodel;

import java.util.ArrayList;

/**
 * The category list.
 */
public class HomeModel {

    String cart_count;
    String base_url;
    ArrayList<Data> data;

    public String getCart_count() {
        return cart_count;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        String cat_id;
        String cat_name;
        String cat_image;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_image() {
            return cat_image;
        }
    }
}
