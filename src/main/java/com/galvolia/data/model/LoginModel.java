/*
 * Carries both the login answer and the update_profile answer. LoginActivity and EditProfile
 * compare status with "true" and toast message, and on success they store the whole object in
 * SharedPref, where other screens read Data's user_id for their own requests.
 */
package com.galvolia.data.model;

/**
 * The login answer, also kept as JSON in prefs under "user_response".
 */
public class LoginModel {

    String status;
    String message;
    String base_url;
    Data data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBase_url() {
        return base_url;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        String user_id;
        String user_name;
        String user_mobile;
        String user_pic;
        String user_address;
        /**
         * LoginActivity compares this with "2" to open HomeActivity and with "3" to open
         * Delivery_MainActivity; any other value starts no screen.
         */
        String user_accesslevel;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_accesslevel() {
            return user_accesslevel;
        }
    }
}
