/*
 * Stand-in for the games' web server (statistics, keep-alive and score requests): not that server,
 * only a listener on the loopback address that prints each request it gets (method, path, query
 * and decoded form fields) and answers 200 with an empty body.
 *
 * Start: java -cp stubs.jar stubs.GameServer PORT
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Every method and path reaches handle through the root context. The query and any form-encoded
 * body are decoded field by field, any other body is printed as it came, and every reply is 200
 * with no content, whatever was asked.
 */
public class GameServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("GameServer listening on " + server.getAddress());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        StringBuilder out = new StringBuilder();
        out.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getRawPath());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            out.append('?').append(query);
            fields(query, out);
        }
        String body = read(exchange.getRequestBody());
        if (!body.isEmpty()) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                fields(body, out);
            } else {
                out.append("\n  body: ").append(body);
            }
        }
        synchronized (System.out) {
            System.out.println(out);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private static void fields(String encoded, StringBuilder out) throws UnsupportedEncodingException {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.append("\n  ").append(URLDecoder.decode(name, "UTF-8"))
                    .append(" = ").append(URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }
}
