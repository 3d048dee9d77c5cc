/*
 * Sends form parameters over HTTP and returns the response body as bytes. encodeForm turns the
 * Params into one URL-encoded string. send then appends that string to the URL as a query for GET,
 * or writes it as the request body for POST. For POST, the buffered flag picks fixed-length or
 * chunked streaming. The public fields are set before send, directly or through the setters. The
 * connection is disconnected whether send returns or throws.
 */
package com.belriza.game.pharaohssolitaire;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

/**
 * An HTTP request carrying form parameters, sent as a POST body or as a GET query.
 */
public class HttpRequest {
    public String url;
    public boolean post;
    public boolean buffered;
    public Params params = new Params();

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    /**
     * Buffered requests send a Content-Length; unbuffered ones stream the body in chunks.
     */
    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Sends the request and reads the answer.
     *
     * @param timeout connect and read timeout in milliseconds
     * @return the answer body
     */
    public byte[] send(int timeout) throws Exception {
        String form = encodeForm();
        String target = url;
        if (!post && form.length() > 0) {
            target = url + (url.indexOf('?') == -1 ? "?" : "&") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        try {
            if (post) {
                // The body is encoded before the streaming mode is set, because fixed-length mode
                // needs its exact byte count.
                byte[] body = form.getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                if (buffered) {
                    connection.setFixedLengthStreamingMode(body.length);
                } else {
                    // A chunk length of 0 lets HttpURLConnection use its default chunk size.
                    connection.setChunkedStreamingMode(0);
                }
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Reading the status completes the exchange. Any status of 400 or above is thrown,
            // naming the status and the base url without the GET query, so an error body is never
            // returned.
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new Exception("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            try {
                // Reads 1 KB at a time until end of stream. The output buffer grows as needed, so
                // the answer's length need not be known.
                for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                    answer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return answer.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Builds "key=value" pairs joined by '&', with both sides encoded as UTF-8, in the order
     * params.getKeys yields them. For example, a="x y" and b="1" give "a=x+y&b=1". No keys gives
     * an empty string.
     */
    private String encodeForm() throws Exception {
        StringBuffer form = new StringBuffer();
        Enumeration keys = params.getKeys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                .append(URLEncoder.encode(params.getString(key), "UTF-8"));
        }
        return form.toString();
    }
}
