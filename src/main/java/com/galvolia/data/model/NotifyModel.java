/*
 * Parsed notifications answer: an overall message, base_url, and a list of Data rows. Each row
 * holds a picture path, its own message text and a date, all kept as unparsed Strings.
 */
package com.galvolia.data.model;

import java.util.ArrayList;

/**
 * The user's notifications; item_pic is relative to base_url.
 */
public class NotifyModel {

    String message;
    String base_url;
    ArrayList<Data> data;

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        String item_pic;
        String message;
        String date;

        public String getItem_pic() {
            return item_pic;
        }

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }
    }
}
