/*
 * Sends form-encoded POST requests with UTF-8 bodies, an optional raw token in the Authorization
 * header, and ten-second connect and read timeouts. The three-argument form blocks and answers the
 * body text or null. The listener form runs that same call on a new thread and posts the outcome
 * to the main looper, so listener code may touch views. Any status other than HTTP 200, and any
 * exception, becomes null and then onFail; the reason is only logged.
 */
package com.torlavio.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form POSTs to the tracking and MAR services; a token travels in the Authorization header. */
public class MARHttp {
    private static final String TAG = "MARSDK-Http";

    public static void postRequest(String url, Map<String, String> params, HttpListener listener) {
        // With no token, no Authorization header is sent.
        postRequest(url, null, params, listener);
    }

    /** Posts on a worker thread and gives the answer to the listener on the main thread. */
    public static void postRequest(final String url, final String token, final Map<String, String> params, final HttpListener listener) {
        // A plain thread per call, so several requests can run at once and finish in any order.
        new Thread(() -> {
            final String result = postRequest(url, token, params);
            // The callback runs on the main thread after the post returns, so the listener must
            // not be null.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(result);
                }
            });
        }).start();
    }

    /** Posts on the calling thread; answers the body, or null when the request fails. */
    public static String postRequest(String url, String token, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Entries with null values are left out instead of being sent as "null". For
                // example, {a=1, b=null, c=x y} gives "a=1&c=x+y", in the map's iteration order.
                if (param.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if (token != null) {
                conn.setRequestProperty("Authorization", token);
            }
            // Closing the stream finishes the request body before getResponseCode reads the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Only 200 counts as success, so other 2xx codes such as 201 or 204 also answer null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "post " + url + " fail, http " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                // Reads in 4096-byte chunks until read answers -1 at the end of the stream.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    body.write(chunk, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "post " + url + " fail:" + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
