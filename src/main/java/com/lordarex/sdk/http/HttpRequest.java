/*
 * Builds a one-shot form POST through a fluent setter chain and runs it on a new thread. execute
 * calls post(), which encodes the non-null params as UTF-8 form fields, adds the non-null headers,
 * sends the body and reads the whole reply. The body, or any thrown exception, is posted back to
 * the main looper as onSuccess or onFailure. Set url before execute, because post opens the
 * connection from it.
 */
package com.lordarex.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** A form POST, sent on a worker thread; the answer reaches the callback on the main thread. */
public class HttpRequest {
    private String url;
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    /** A new request on each call. */
    public static HttpRequest getInstance() {
        return new HttpRequest();
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest params(Map<String, String> params) {
        // Keeps the caller's map itself rather than a copy, and the worker thread reads it later.
        this.params = params;
        return this;
    }

    public HttpRequest headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public void execute(final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Handler bound to the main looper, so both callbacks run on the main thread and
                // never on this worker.
                final Handler main = new Handler(Looper.getMainLooper());
                try {
                    final String body = post();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out entirely. For example, {a=1, b=null, c=x y} encodes as
            // a=1&c=x+y, in the map's iteration order.
            if (e.getValue() != null) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // Any status other than 200, including other 2xx codes, is thrown and reaches onFailure as
        // "HTTP <code>".
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Copies the reply in 4096-byte chunks until read reports the end of the stream.
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
