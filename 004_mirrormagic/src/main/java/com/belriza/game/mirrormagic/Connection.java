package com.belriza.game.mirrormagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Connection  This class defines a connection to a server using the given protocol
 */
public class Connection implements Runnable {

    /**********************************************************************
     * MEMBERS
     **********************************************************************/

    /**
     * A Vector of GameEventListener objects that are notified of connection events.
     */
    private final transient Vector listeners;

    /**
     * A Vector of Message objects waiting to be sent by the worker thread.
     */
    private final transient Vector requests;

    /**
     * A Vector of Message objects added through addResponse.
     */
    private final transient Vector pendingResponses;

    /**
     * The server url to which to connect with this connection object
     */
    private ServerUrl url;

    /**
     * the TCP/IP socket
     */
    private Socket socket;

    /**
     * the socket's input stream
     */
    private InputStream input;

    /**
     * the socket's output stream
     */
    private OutputStream output;

    /**
     * whether the connection is open
     */
    private boolean connected;

    /**
     * A boolean flag which indicates whether or not the Connection should make
     * physical connections to servers, or whether it should act as if it were
     * valid.
     */
    private boolean offline;

    private boolean running;

    private final Object lock = new Object();

    /**
     * The worker thread that sends queued requests
     */
    private Thread thread;

    /**
     * The worker thread being waited for in joinWithTimeout
     */
    private Thread readerThread;

    /**********************************************************************
     * METHODS
     **********************************************************************/

    /**
     * The Constructor
     * @param url URL name of server to connect to
     * @throws MalformedServerUrlException
     */

    public Connection(String url) throws MalformedServerUrlException {
        super();
        this.url = new ServerUrl(url);

        listeners = new Vector();
        requests = new Vector();
        pendingResponses = new Vector();

        // thread is always null here, so every new Connection starts its worker. It is a daemon so
        // an idle worker does not keep the JVM alive.
        if (thread == null) {
            thread = new Thread(this, "Connection");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * disconnect
     */
    public void disconnect() {
        // Queued requests are dropped even when not connected. A request the worker has already
        // taken is not affected.
        requests.removeAllElements();
        //Terminate connections
        boolean wasConnected;
        synchronized (lock) {
            wasConnected = connected;
            connected = false;
        }
        if (wasConnected) {
            // The protocol is closed while the streams and socket are still open. They are closed
            // only afterwards.
            url.getProtocol().close(this);

            // Each close has its own try, so a failure on one stream does not skip closing the
            // others.
            try {
                input.close();
            } catch (Exception ioe) {
            }
            try {
                output.close();
            } catch (Exception ioe) {
            }
            try {
                socket.close();
            } catch (Exception ioe) {
            }

            this.input = null;
            this.output = null;
            this.socket = null;
            // Wakes threads waiting on pendingResponses so they can see that connected is now
            // false.
            synchronized (pendingResponses) {
                pendingResponses.notifyAll();
            }

            //Notify listeners
            fireDisconnected(new ErrorEvent(this));
        }
    }

    public void finalize() throws Throwable {
        // Clearing thread first makes the worker's loop condition false. The notify on requests
        // below then lets it leave its wait and exit.
        thread = null;
        disconnect();

        // Wake threads waiting on the request queue
        synchronized (requests) {
            requests.notifyAll();
        }

        // Wake threads waiting for responses
        synchronized (pendingResponses) {
            pendingResponses.notifyAll();
        }

        clearListeners();

        super.finalize();
    }

    /**
     * Notifies listeners that the connection was closed
     * @param e
     */
    public void fireDisconnected(ErrorEvent e) {
        // Listeners are called on a copy, so adding or removing a listener inside a callback does
        // not disturb this loop. An exception from one listener does not stop the rest.
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onDisconnected(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Notifies listeners that the connection was opened
     * @param e
     */
    public void fireConnected(ErrorEvent e) {
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onConnected(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Notifies listeners that a response was queued
     * @param e
     */
    public void fireMessageQueued(ErrorEvent e) {
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onMessageQueued(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Notifies listeners that a message was sent
     * @param e
     */
    public void fireMessageSent(ErrorEvent e) {
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onMessageSent(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Notifies listeners that a message was received
     * @param e
     */
    public void fireMessageReceived(ErrorEvent e) {
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onMessageReceived(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Notifies listeners that a request could not be sent
     * @param e
     */
    public void fireError(ErrorEvent e) {
        Vector theListeners = getListeners();
        for (int l = 0; l < theListeners.size(); l++) {
            try {
                ((GameEventListener) theListeners.elementAt(l)).onError(e);
            } catch (Exception ex) {
                //Ignore misbehaving Listeners

            }
        }
    }

    /**
     * Waits for the queued requests to be sent, then stops the worker thread
     * and waits for it to finish.
     * @param timeout milliseconds to wait, 0 waits without limit
     * @throws IllegalArgumentException if timeout is negative
     * @throws InterruptedException if the timeout ran out
     */

    public void joinWithTimeout(int timeout)
            throws IllegalArgumentException, InterruptedException {
        if (timeout < 0) {
            throw new IllegalArgumentException("millis must be >= 0");
        }
        // A timeout of 0 means no deadline. Example: timeout 500 at time 1000 gives end 1500.
        long end = timeout == 0 ? Long.MAX_VALUE : timeout
                + System.currentTimeMillis();
        long delay = end - System.currentTimeMillis();

        // wait for the request queue to drain
        synchronized (requests) {
            while (requests.size() > 0 && delay > 0) {
                try {
                    // The worker does not notify when it takes a request, so the drain is polled.
                    // Each wait is a tenth of the time left, at least 1 ms; with 500 ms left it
                    // waits 50 ms.
                    requests.wait(Math.max(1L, delay / 10));
                } catch (Exception e) {
                }
                delay = end - System.currentTimeMillis();
            }
        }

        // stop the worker thread and wait for it to finish
        synchronized (lock) {
            // The worker clears readerThread and notifies lock when it leaves run. If no worker
            // was running, readerThread is null and the wait below is skipped.
            readerThread = thread;
            thread = null;
            // Lock order here is lock, then requests. The worker takes requests without lock, so
            // the two cannot deadlock.
            synchronized (requests) {
                requests.notifyAll();
            }

            // we only wait the remaining time for the thread to then clean itself up
            delay = end - System.currentTimeMillis();
            while (delay > 0 && readerThread != null) {
                try {
                    lock.wait(Math.max(1L, delay / 10));
                } catch (Exception e) {
                }
                delay = end - System.currentTimeMillis();
            }
        }
        // Reaching the deadline throws even if the worker stopped in time. With timeout 0 this
        // never throws.
        if (System.currentTimeMillis() >= end) {
            throw new InterruptedException();
        }
    }

    public Vector getListeners() {
        return (Vector) listeners.clone();
    }

    public void addListener(GameEventListener listener) {
        listeners.addElement(listener);
    }

    /**
     * isOffline
     * @return boolean
     */
    public boolean isOffline() {
        return this.offline;
    }

    /**
     * isRunning
     * @return boolean
     */
    public boolean isRunning() {
        return this.running;
    }

    /**
     * isConnected
     * @return boolean
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * connect
     * @throws IOException
     */
    public void connect() throws IOException {
        //Connect if not already connected
        if (connected == false) {
            try {
                // In offline mode no socket is opened, and the protocol's open receives null
                // socket and streams.
                if (offline == false) {
                    socket = new Socket(url.getHost(), url.getPort());
                    input = socket.getInputStream();
                    output = socket.getOutputStream();
                }
                url.getProtocol().open(this, url, socket, input, output);
            } catch (java.io.IOException ioe) {
                //clean up dangling references
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (Exception e) {
                    }
                }
                this.input = null;
                this.output = null;
                this.socket = null;
                throw ioe;
            }
            // connected becomes true only after the protocol opened without an IOException.
            // Listeners hear of it after that.
            connected = true;

            //Notify listeners
            fireConnected(new ErrorEvent(this));
        }
    }

    /**
     * Adds a response to the pending response queue and notifies listeners
     */
    public void addResponse(Message response) {
        // A null response is ignored and fires no event.
        if (response != null) {
            synchronized (pendingResponses) {
                pendingResponses.addElement(response);
                pendingResponses.notifyAll();
            }
            //Notify listeners
            if (pendingResponses.size() > 0) {
                fireMessageQueued(new ErrorEvent(this));
            }
        }
    }

    public void clearListeners() {
        listeners.removeAllElements();
    }

    public void run() {
        Message nextRequest = null;
        // The loop runs only while this thread is the current worker. Setting thread to null or to
        // a new thread ends it.
        while (Thread.currentThread() == thread) {
            try {
                synchronized (requests) {
                    // if there are no more requests, wait till there are more
                    while (requests.size() == 0
                            && Thread.currentThread() == thread) {
                        try {
                            // This waits without a timeout, so it relies on notifyAll from
                            // sendRequest, joinWithTimeout or finalize.
                            requests.wait();
                        } catch (InterruptedException e) {
                            // interruption is ignored
                        }
                    }
                    nextRequest = null;
                    // The queue can still be empty here when the wait ended because thread
                    // changed.
                    if (requests.size() > 0) {
                        nextRequest = (Message) requests.elementAt(0);
                        requests.removeElementAt(0);
                    }
                }
                // send outside the synchronized block so the queue isn't held
                // during the send operation
                if (nextRequest != null) {
                    try {
                        url.getProtocol().send(this, nextRequest);
                    } catch (java.io.IOException e) {
                        // report the failed request
                        fireError(new ErrorEvent(this, nextRequest));
                        // this indicates something wrong with the socket, so disconnect
                        disconnect();
                    }
                }
            } catch (Exception ex) {
            }
        }

        // Reached only after thread stopped pointing at this worker.
        synchronized (lock) {
            // tell the client waiting for the thread to terminate that we're done
            readerThread = null;
            lock.notifyAll();
        }
    }

    /**
     * sendRequest
     * @param request - Message to queue
     * @return number of queued requests
     */
    public int sendRequest(Message request) {
        // A null request queues nothing and only returns the current queue size.
        if (request != null) {
            // restart the worker thread if it has been stopped
            if (thread == null) {
                thread = new Thread(this, "Connection");
                thread.setDaemon(true);
                thread.start();
            }

            synchronized (requests) {
                requests.addElement(request);
                requests.notifyAll();
            }
        }
        // The size is read outside the lock and may already have changed.
        return requests.size();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public ServerUrl getUrl() {
        return url;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
