/*
 * Sends each message on a new HTTP connection, so open and close have nothing to do: send
 * form-encodes the message's fields, posts them and checks the status code. encode builds a query
 * string from a list of values.
 */
package com.belriza.game.mirrormagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends each message as an HTTP POST of form fields to the connection's URL.
 */
public class HttpProtocol extends Protocol {

    public void open(Connection connection, ServerUrl serverURL, Socket socket, InputStream input,
            OutputStream output) throws IOException {
    }

    public void close(Connection connection) {
    }

    public void send(Connection connection, Message request) throws IOException {
        ServerUrl url = connection.getUrl();
        StringBuffer body = new StringBuffer();
        for (Enumeration e = request.names(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            if (body.length() > 0) {
                body.append('&');
            }
            // Names and values are URL-encoded as UTF-8 and joined as name=value pairs separated
            // by &; an empty message posts an empty body.
            body.append(escape(name)).append('=').append(escape(request.get(name)));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http", url.getHost(),
                url.getPort(), "/" + url.getPath()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            Writer out = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
            try {
                out.write(body.toString());
            } finally {
                out.close();
            }
            // Asking for the status completes the request; 400 and above throw IOException, while
            // the response body is never read.
            int status = http.getResponseCode();
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("HTTP status " + status);
            }
        } finally {
            // Disconnect runs whether the post succeeded or threw.
            http.disconnect();
        }
    }

    /**
     * Joins the values as the query of the score page: "?d0=...&d1=...".
     */
    public static String encode(Vector data) {
        // For the values a b and c this gives ?d0=a+b&d1=c; an empty list gives the empty string.
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            s.append(i == 0 ? '?' : '&').append('d').append(i).append('=')
                    .append(escape((String) data.elementAt(i)));
        }
        return s.toString();
    }

    private static String escape(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the unencoded text if the UTF-8 encoding were unavailable.
            return s;
        }
    }
}
