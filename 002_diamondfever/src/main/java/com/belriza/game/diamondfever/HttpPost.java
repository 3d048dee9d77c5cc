/*
 * Builds one form-encoded POST per send call, from the FormData set here (empty by default). It
 * writes the encoded form only when output is on, reads the status, and drains the reply only when
 * input is on. A status of 400 or above ends in an exception, and the connection is closed on
 * every path.
 */
package com.belriza.game.diamondfever;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a form as an HTTP POST and reads the reply through.
 */
public class HttpPost {
    private String url;
    private boolean doOutput;
    private boolean doInput;
    private FormData formData = new FormData();

    public HttpPost(String url) {
        this.url = url;
    }

    public void setDoOutput(boolean flag) {
        doOutput = flag;
    }

    public void setDoInput(boolean flag) {
        doInput = flag;
    }

    public void setFormData(FormData data) {
        formData = data;
    }

    /** Sends the form, waiting at most timeoutMillis to connect and to read. */
    public void send(int timeoutMillis) throws Exception {
        // A new connection is opened on each call, so one HttpPost can be sent more than once.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setRequestMethod("POST");
        connection.setDoOutput(doOutput);
        connection.setDoInput(doInput);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            // With output off no body is written, and getResponseCode below still sends the
            // request.
            if (doOutput) {
                OutputStream out = connection.getOutputStream();
                try {
                    // The form is sent as its UTF-8 bytes, which fits the url-encoded content type
                    // set above.
                    out.write(formData.encode().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Only a status below 400 has its body read, because HttpURLConnection throws from
            // getInputStream for error statuses.
            if (doInput && status < 400) {
                InputStream in = connection.getInputStream();
                try {
                    // The reply is read to its end and dropped; only the status matters to the
                    // caller.
                    while (in.read() != -1) {
                    }
                } finally {
                    in.close();
                }
            }
            if (status >= 400) {
                throw new Exception("HTTP " + status + " from " + url);
            }
        } finally {
            // disconnect runs even when writing, reading or the status check throws.
            connection.disconnect();
        }
    }
}
