// Stand-in for Fast Android Networking (com.androidnetworking): a failed request.
package com.androidnetworking.error;

/**
 * Holds only a detail and body, both fixed at construction; the library's ANError also carries an
 * error code and setters.
 */
public class ANError extends Exception {
    private final String errorDetail;
    private final String errorBody;

    public ANError(String errorDetail, String errorBody) {
        super(errorDetail);
        this.errorDetail = errorDetail;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
