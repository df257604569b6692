/*
 * Parsed wallet history: a status and one Data per entry with its date, amount and note. All are
 * Strings, so an amount such as "50" stays text until a caller parses it.
 */
package com.galvolia.data.model.walletmodel;

import java.util.ArrayList;

/**
 * The wallet's history rows.
 */
public class ModelHistoryWallet {

    String status;
    ArrayList<Data> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        String wc_date;
        String wc_amount;
        String wc_note;

        public String getWc_date() {
            return wc_date;
        }

        public String getWc_amount() {
            return wc_amount;
        }

        public String getWc_note() {
            return wc_note;
        }
    }
}
