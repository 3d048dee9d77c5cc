/*
 * Sends a form as a POST body and reports each stage to the registered listeners through notify,
 * which maps a stage number to a RequestListener callback. post runs on the calling thread, and
 * listeners are called in the order they were added. It reports the start, writes the encoded form
 * and reads the status. Then it either reports a redirect or reads and reports the body, and any
 * exception goes to the failure callback. Completion is reported last, with start and end times on
 * the answer.
 */
package com.belriza.game.snake;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Posts a form to a URL and tells its listeners how the request goes: started, response,
 * data (the answer as UrlParams), failed, redirect and complete.
 */
public class HttpRequest
{
    public URL url;
    /**
     * notify casts each element to RequestListener.
     */
    public Vector listeners = new Vector();

    public HttpRequest(String address) throws Exception {
        url = new URL(address);
    }

    public void addListener(RequestListener listener) {
        listeners.addElement(listener);
    }

    /** The form body, application/x-www-form-urlencoded. */
    public static String encode(UrlParams form) throws Exception {
        StringBuffer body = new StringBuffer();
        // Pairs are joined with '&' in the order the form's keys enumerate, and key and value are
        // both percent-encoded as UTF-8, so a space becomes '+' and '&' becomes %26.
        for (Enumeration keys = form.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                .append(URLEncoder.encode(form.getString(key), "UTF-8"));
        }
        return body.toString();
    }

    /** Sends the form and waits at most timeout ms for each of connecting and reading. */
    public void post(UrlParams form, int timeout) {
        UrlParams answer = new UrlParams();
        answer.setStartTime(System.currentTimeMillis());
        notify(0, new RequestEvent(this));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Redirects are not followed, so a 3xx status reaches the code check below.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(encode(form).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // getResponseCode completes the exchange and reads the status; at this point the
            // answer only holds the code and start time.
            int code = connection.getResponseCode();
            answer.setCode(code);
            notify(1, new RequestEvent(this, answer));
            // Any 3xx status, e.g. 302 / 100 == 3, skips reading the body and is reported as a
            // redirect.
            if (code / 100 == 3) {
                notify(4, new RequestEvent(this, answer));
            } else {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                try {
                    // Reads until read signals end of stream with -1, collecting the whole body in
                    // memory.
                    for (int n; (n = in.read(buffer)) > 0;)
                        bytes.write(buffer, 0, n);
                } finally {
                    in.close();
                }
                String type = connection.getContentType();
                // A missing Content-Type is treated as a form-encoded body; the answer is rebuilt
                // from the body, so the code is set again on the new object.
                answer = new UrlParams(type == null ? "application/x-www-form-urlencoded" : type,
                    bytes.toByteArray());
                answer.setCode(code);
                notify(2, new RequestEvent(this, answer));
            }
        } catch (Exception e) {
            // Failures in connecting, writing, reading or parsing, and exceptions thrown by
            // listeners inside the try block, all end here; this event carries the exception
            // rather than the answer.
            notify(3, new RequestEvent(this, e));
        } finally {
            // Disconnects on success and failure alike.
            if (connection != null)
                connection.disconnect();
        }
        answer.setEndTime(System.currentTimeMillis());
        // After a failure, onComplete gets an answer holding only what was set before the error.
        notify(5, new RequestEvent(this, answer));
    }

    /**
     * Stage numbers are 0 started, 1 response, 2 data, 3 failed and 4 redirect; any other number
     * means complete.
     */
    private void notify(int kind, RequestEvent event) {
        for (int i = 0; i < listeners.size(); i++) {
            RequestListener listener = (RequestListener) listeners.elementAt(i);
            switch (kind) {
                case 0: listener.onRequestStarted(event); break;
                case 1: listener.onResponseReceived(event); break;
                case 2: listener.onDataReceived(event); break;
                case 3: listener.onRequestFailed(event); break;
                case 4: listener.onRedirect(event); break;
                default: listener.onComplete(event); break;
            }
        }
    }
}
