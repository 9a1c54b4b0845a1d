/*
 * Runs a small local HTTP proxy. start binds a ServerSocket, tells every registered ProxyCallback
 * where it listens or that binding failed, then runs an accept loop on a pool thread. Each
 * connection goes to handle on its own thread. handle reads the request head, opens an upstream
 * socket through connect, and joins the two sockets with pipe until both directions end.
 * serverSocket is the state shared by start, stop, the accept loop and notify.
 */
package com.netease.uu.proxy.http;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;

/**
 * The local HTTP proxy of ProxyService, on ProxyService.bindAddress:port: CONNECT requests get a
 * tunnel to the named host and port; other requests (absolute URLs) are sent on to their host and
 * the answer streamed back. Registered callbacks hear where it listens once it does.
 */
public class ProxyServer {
    private final List<ProxyCallback> callbacks = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile ServerSocket serverSocket;
    /** Where it listens: ProxyService's address and port unless others are given. */
    private final InetAddress address;
    private final int bindPort;

    public ProxyServer() {
        // A null address makes start bind to ProxyService.bindAddress and ProxyService.port, read
        // at start time. The -1 port is then not used.
        this(null, -1);
    }

    public ProxyServer(InetAddress address, int port) {
        this.address = address;
        this.bindPort = port;
    }

    public void start() {
        try {
            serverSocket = new ServerSocket();
            // This is set before bind so that a restarted proxy can take the same port while old
            // connections still linger in TIME_WAIT.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(address != null ? new InetSocketAddress(address, bindPort) : new InetSocketAddress(ProxyService.bindAddress, ProxyService.port), 1024);
        } catch (IOException e) {
            AppLog.Holder.INSTANCE.error("PROXY", "本地代理启动失败: " + e);
            // Clearing the field makes notify report onStartFailed to every callback.
            serverSocket = null;
            notifyCallbacks();
            return;
        }
        notifyCallbacks();
        executor.execute(() -> {
            // The field is read once. When stop closes the socket, accept throws and this task
            // returns.
            ServerSocket server = serverSocket;
            while (server != null && !server.isClosed()) {
                try {
                    Socket client = server.accept();
                    executor.execute(() -> handle(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() {
        ServerSocket server = serverSocket;
        serverSocket = null;
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        executor.shutdownNow();
    }

    public synchronized void registerCallback(ProxyCallback callback) {
        callbacks.add(callback);
        // A callback registered late hears the current state at once. If registered before a
        // successful bind, it gets onStartFailed now and onStarted later, when start binds.
        notify(callback);
    }

    private synchronized void notifyCallbacks() {
        for (ProxyCallback callback : callbacks) {
            notify(callback);
        }
    }

    private void notify(ProxyCallback callback) {
        try {
            ServerSocket server = serverSocket;
            if (server != null && server.isBound()) {
                callback.onStarted(server.getInetAddress().getHostAddress(), server.getLocalPort());
            } else {
                callback.onStartFailed();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handle(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) return;
            // The head always ends with CRLF CRLF, so the first CRLF bounds the request line. For
            // example, "CONNECT example.com:443 HTTP/1.1" splits into method, target and version.
            String[] requestLine = head.substring(0, head.indexOf("\r\n")).split(" ");
            if (requestLine.length < 3) return;
            if ("CONNECT".equalsIgnoreCase(requestLine[0])) {
                String[] hostPort = requestLine[1].split(":");
                try (Socket upstream = connect(hostPort[0], Integer.parseInt(hostPort[1]))) {
                    // The client hears 200 only after the upstream socket is connected. A failed
                    // connect drops the client through the catch below.
                    c.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pipe(c, upstream);
                }
            } else {
                URL url = new URL(requestLine[1]);
                int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
                String path = url.getFile().isEmpty() ? "/" : url.getFile();
                String rest = head.substring(head.indexOf("\r\n") + 2);
                StringBuilder forwarded = new StringBuilder(requestLine[0] + " " + path + " " + requestLine[2] + "\r\n");
                for (String line : rest.split("\r\n")) {
                    // Proxy-* headers belong to this hop and are dropped. Blank lines are skipped
                    // because the terminating one is added once below.
                    if (line.isEmpty() || line.toLowerCase(Locale.US).startsWith("proxy-")) continue;
                    forwarded.append(line).append("\r\n");
                }
                forwarded.append("\r\n");
                try (Socket upstream = connect(url.getHost(), port)) {
                    // ISO-8859-1 maps each char back to the byte that readHead read, so header
                    // bytes pass through unchanged. Any request body still in the client stream is
                    // sent on by pipe.
                    upstream.getOutputStream().write(forwarded.toString().getBytes(StandardCharsets.ISO_8859_1));
                    pipe(c, upstream);
                }
            }
        } catch (IOException | RuntimeException e) {
            AppLog.Holder.INSTANCE.warn("PROXY", "本地代理请求失败: " + e);
        }
    }

    /** The connection to the host that a client asked for. */
    protected Socket connect(String host, int port) throws IOException {
        return new Socket(host, port);
    }

    /** The request line and headers, up to the empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            // state counts matched bytes of CRLF CRLF: CR moves 0 to 1 and 2 to 3, LF moves 1 to 2
            // and 3 to 4. Any other byte resets it to 0.
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return head.toString("ISO-8859-1");
            // Bytes are read one at a time, so nothing past the blank line is consumed. A head
            // over 64 KiB, or end of stream before the blank line, yields null.
            if (head.size() > 64 * 1024) return null;
        }
        return null;
    }

    /** Copies both ways until either side closes. */
    private void pipe(Socket a, Socket b) throws IOException {
        Thread up = new Thread(() -> copy(a, b), "proxy-up");
        up.start();
        // This thread copies upstream to client while the extra thread copies client to upstream.
        // Joining keeps handle from closing both sockets before the second direction ends.
        copy(b, a);
        try {
            up.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            // A half close passes end of stream to the peer while the other direction can still
            // send.
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side failed: close both so the other copy ends too
            try {
                to.close();
            } catch (IOException alsoIgnored) {
                // already closed
            }
            try {
                from.close();
            } catch (IOException alsoIgnored) {
                // already closed
            }
        }
    }
}
