package com.belriza.game.mirrormagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The "ztp" scheme. Its server is not part of this project, so sending fails.
 */
public class ZtpProtocol extends Protocol {

    public void open(Connection connection, ServerUrl serverURL, Socket socket, InputStream input,
            OutputStream output) throws IOException {
    }

    public void close(Connection connection) {
    }

    public void send(Connection connection, Message request) throws IOException {
        throw new IOException("ztp is not supported");
    }
}
