package stub.server.paths;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The boost nodes' speed-test answer: a UDP echo on 127.0.0.1:9999 that sends each datagram back
 * as it came. Started once with the server; a port already taken leaves it off.
 */
public final class EchoServer {
    public static final int PORT = 9999;
    private static DatagramSocket socket;

    private EchoServer() {
    }

    public static synchronized void start() {
        if (socket != null) return;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        } catch (IOException e) {
            System.err.println("UDP echo not started: " + e);
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-echo");
        thread.setDaemon(true);
        thread.start();
    }
}
