/*
 * Queues outgoing RequestParams and sends them one at a time on a daemon worker thread, through
 * the transport that ConnectionConfig supplies, opening a socket first unless direct mode is set.
 * send appends a request to the outgoing queue and wakes the worker. run takes the head of the
 * queue and hands it to the transport; on an IOException it reports onFailed and disconnects.
 * connect and disconnect open and close the socket and transport and notify listeners through the
 * fire methods, which loop over a copy of the listener list. The worker runs only while it is the
 * thread stored in worker, so stopWithTimeout and finalize stop it by clearing that field and then
 * waking it.
 */
package com.belriza.game.mahjongg2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * Connection handler for game server communication.
 * Opens a socket unless in direct mode, with async send/receive queues.
 */
public class Connection implements Runnable {

    /** Connection settings parsed from the address string */
    private ConnectionConfig config;

    /**
     * The socket and its streams stay null in direct mode, and are set back to null after a failed
     * connect or a disconnect.
     */
    private Socket socket;
    private InputStream input;
    private OutputStream output;
    /**
     * disconnect reads and clears this flag under lock, so only one caller runs the close sequence
     * and fires onClosed.
     */
    private boolean connected;
    private boolean paused;
    /**
     * connect reads this flag, so a change takes effect only at the next connect.
     */
    private boolean direct;

    private final transient Vector listeners;
    /**
     * The thread allowed to run the send loop. run compares the current thread with this field, so
     * clearing or replacing it makes the old thread leave its loop.
     */
    private Thread worker;
    private final transient Vector incoming;
    private final transient Vector outgoing;
    /**
     * Guards the connected flag in disconnect, and the handshake in which stopWithTimeout waits
     * for the old worker to clear exitingThread.
     */
    private final Object lock;
    private Thread exitingThread;

    public Connection(String address) throws ConnectionException {
        this.lock = new Object();
        this.listeners = new Vector();
        this.incoming = new Vector();
        this.outgoing = new Vector();
        // ConnectionConfig parses the address; if it throws ConnectionException, construction ends
        // before any thread starts.
        this.config = new ConnectionConfig(address);
        if (this.worker == null) {
            this.worker = new Thread(this, "Connection");
            this.worker.setDaemon(true);
            // The thread is a daemon, so a worker blocked waiting for requests does not keep the
            // JVM alive.
            this.worker.start();
        }
    }

    public void finalize() throws Throwable {
        // Clearing worker first makes the send loop exit once the notifyAll on outgoing below
        // wakes it.
        this.worker = null;
        this.disconnect();
        synchronized (this.outgoing) {
            this.outgoing.notifyAll();
        }
        synchronized (this.incoming) {
            this.incoming.notifyAll();
        }
        this.clearListeners();
        super.finalize();
    }

    public int send(RequestParams request) {
        if (request != null) {
            // A worker that stopWithTimeout has cleared is replaced here, so sending after a stop
            // starts a new thread.
            if (this.worker == null) {
                this.worker = new Thread(this, "Connection");
                this.worker.setDaemon(true);
                this.worker.start();
            }
            synchronized (this.outgoing) {
                this.outgoing.addElement(request);
                this.outgoing.notifyAll();
            }
        }
        // The size is read outside the lock, so the worker may already have taken the new request.
        // A null request only reports the current size.
        return this.outgoing.size();
    }

    public void stopWithTimeout(final int millis) throws InterruptedException,
            IllegalArgumentException {
        if (millis < 0) {
            throw new IllegalArgumentException("millis must be >= 0");
        }
        // A millis of 0 means no limit: the deadline becomes Long.MAX_VALUE, so neither wait loop
        // times out and no exception is thrown.
        final long timeout = millis;
        long deadline;
        if (timeout != 0L) {
            deadline = timeout + System.currentTimeMillis();
        } else {
            deadline = Long.MAX_VALUE;
        }
        // Give the send queue a chance to drain first
        synchronized (this.outgoing) {
            long remaining;
            for (remaining = deadline - System.currentTimeMillis(); this.outgoing
                    .size() > 0
                    && remaining > 0; remaining = deadline - System.currentTimeMillis()) {
                try {
                    // The worker does not notify when it takes a request, so the queue is polled
                    // in slices of a tenth of the time left, at least 1 ms; with millis 500 the
                    // first slice is 50 ms.
                    this.outgoing.wait(Math.max(1L, remaining / 10L));
                } catch (Exception e) {
                }
            }
        }
        // Then stop the worker thread and wait until it has exited
        synchronized (this.lock) {
            // The old worker is remembered and worker is cleared so its loop condition fails; the
            // notifyAll wakes it if it is blocked on an empty queue.
            this.exitingThread = this.worker;
            this.worker = null;
            synchronized (this.outgoing) {
                this.outgoing.notifyAll();
            }
            long remaining;
            for (remaining = deadline - System.currentTimeMillis(); remaining > 0
                    && this.exitingThread != null; remaining = deadline
                    - System.currentTimeMillis()) {
                try {
                    // As its last step, run clears exitingThread and notifies lock, which ends
                    // this loop.
                    this.lock.wait(Math.max(1L, remaining / 10L));
                } catch (Exception e) {
                }
            }
        }
        // Reaching the deadline counts as failure, even if the worker exited in the last slice.
        if (System.currentTimeMillis() >= deadline) {
            throw new InterruptedException();
        }
    }

    public void receive(RequestParams request) {
        if (request != null) {
            synchronized (this.incoming) {
                this.incoming.addElement(request);
                this.incoming.notifyAll();
            }
            // Listeners get onLoaded with an event that carries only this connection, not the
            // request.
            if (this.incoming.size() > 0) {
                this.fireMessageReceived(new ResultEvent(this));
            }
        }
    }

    public void connect() throws IOException {
        if (!this.connected) {
            try {
                // In direct mode no socket is opened, and the transport is opened with a null
                // socket and null streams.
                if (!this.direct) {
                    this.socket = new Socket(this.config.getHost(),
                            this.config.getPort());
                    this.input = this.socket.getInputStream();
                    this.output = this.socket.getOutputStream();
                }
                this.config.getTransport().open(this, this.config, this.socket,
                        this.input, this.output);
            } catch (IOException e) {
                if (this.socket != null) {
                    try {
                        this.socket.close();
                    } catch (Exception ce) {
                    }
                }
                this.input = null;
                this.output = null;
                this.socket = null;
                throw e;
            }
            // connected is set and onOpened is fired only after the transport opened without
            // error.
            this.connected = true;
            this.fireConnected(new ResultEvent(this));
        }
    }

    public void disconnect() {
        // Requests still queued are dropped, even when there is no connection.
        this.outgoing.removeAllElements();
        boolean wasConnected;
        synchronized (this.lock) {
            wasConnected = this.connected;
            this.connected = false;
        }
        if (wasConnected) {
            this.config.getTransport().close(this);
            // Each close has its own try, so a failure, or a null stream in direct mode, does not
            // skip the remaining closes.
            try {
                this.input.close();
            } catch (Exception e) {
            }
            try {
                this.output.close();
            } catch (Exception e) {
            }
            try {
                this.socket.close();
            } catch (Exception e) {
            }
            this.input = null;
            this.output = null;
            this.socket = null;
            // Wakes any thread waiting on incoming so it can see that the connection has ended.
            synchronized (this.incoming) {
                this.incoming.notifyAll();
            }
            this.fireDisconnected(new ResultEvent(this));
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public boolean isDirectMode() {
        return this.direct;
    }

    public void setDirectMode(final boolean direct) {
        this.direct = direct;
    }

    public void run() {
        RequestParams request = null;
        // The loop runs only while this thread is the current worker; a replaced or cleared worker
        // finishes its current request and then exits.
        while (Thread.currentThread() == this.worker) {
            // Any other exception is swallowed so that the loop keeps serving the queue.
            try {
                synchronized (this.outgoing) {
                    while (this.outgoing.size() == 0
                            && Thread.currentThread() == this.worker) {
                        try {
                            this.outgoing.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    RequestParams requestParams = null;
                    if (this.outgoing.size() > 0) {
                        requestParams = (RequestParams) this.outgoing
                                .elementAt(0);
                        this.outgoing.removeElementAt(0);
                    }
                    // Requests are taken first in, first out. The transport call happens outside
                    // the outgoing lock, so send is not blocked during I/O.
                    request = requestParams;
                }
                if (request != null) {
                    try {
                        this.config.getTransport().send(this, request);
                    } catch (IOException e) {
                        // A failed request goes to onFailed with the request attached and is not
                        // retried; the disconnect that follows drops the rest of the queue.
                        this.fireSendFailed(new ResultEvent(
                                this,
                                request));
                        this.disconnect();
                    }
                }
            } catch (Exception e) {
            }
        }
        // Last step of the thread: the handshake that lets stopWithTimeout return.
        synchronized (this.lock) {
            this.exitingThread = null;
            this.lock.notifyAll();
        }
    }

    public Vector getListeners() {
        // Events are delivered over a copy, so listeners may be added or removed while an event is
        // being delivered.
        return (Vector) this.listeners.clone();
    }

    public void clearListeners() {
        this.listeners.removeAllElements();
    }

    public void fireConnected(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        // An exception from one listener is swallowed so that the rest are still called. Every
        // fire method works this way.
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onOpened(event);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The fire methods map to listener callbacks that have other names: disconnected calls
     * onClosed, message received calls onLoaded, sent calls onSaved, send failed calls onFailed,
     * and closed calls onCancelled.
     */
    public void fireDisconnected(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onClosed(event);
            } catch (Exception e) {
            }
        }
    }

    public void fireMessageReceived(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onLoaded(event);
            } catch (Exception e) {
            }
        }
    }

    public void fireSent(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onSaved(event);
            } catch (Exception e) {
            }
        }
    }

    public void fireSendFailed(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onFailed(event);
            } catch (Exception e) {
            }
        }
    }

    public void fireClosed(final ResultEvent event) {
        final Vector<ResultListener> listeners = this.getListeners();
        for (int i = 0; i < listeners.size(); ++i) {
            try {
                listeners.elementAt(i).onCancelled(event);
            } catch (Exception e) {
            }
        }
    }
}
