// Stand-in for Fast Android Networking (com.androidnetworking): callback for an answer parsed by Gson.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
