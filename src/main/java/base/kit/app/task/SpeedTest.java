/*
 * Measures round trip and loss to a target by sending numbered UDP probes from one socket and
 * matching each echo by its sequence number. probe runs on the caller's thread and blocks for
 * about count probes of intervalMs each, or longer when echoes are slow. An interrupt stops it
 * early. It fills ping, deviation and lossRate of a SpeedTestResult and leaves the scores to the
 * caller. PingTarget and SpeedTestListener carry targets and outcomes between probe and the code
 * that runs several tests.
 */
package base.kit.app.task;

import com.netease.uu.model.Acc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The speed test of boost nodes: UDP echo probes to a node's ping server (port 9999), each
 * carrying a sequence number and its send time. A probe counts when its own echo comes back
 * within the timeout; ping is the mean round trip, deviation the mean distance from it, lossRate
 * the share of probes lost.
 */
public class SpeedTest {

    /** Where the probes go, and the node they measure (for node tests). */
    public static class PingTarget {
        public final InetAddress address;
        public final int port;
        public Acc acc;

        public PingTarget(InetAddress address, int port) {
            this.address = address;
            this.port = port;
        }

        public void setAcc(Acc acc) {
            this.acc = acc;
        }
    }

    /** One target's measurement; the scores are filled in by the caller. */
    public static class SpeedTestResult {
        public final PingTarget node;
        public int ping;
        public float lossRate;
        public int deviation;
        public int score;
        public int strictScore;

        public SpeedTestResult(PingTarget node) {
            this.node = node;
        }
    }

    public interface SpeedTestListener {
        void onProgress(int percent);

        void onResult(List<SpeedTestResult> results);

        void onFailure(Throwable e);
    }

    /**
     * Sends count probes intervalMs apart to the target and waits up to timeoutMs for each echo.
     * Throws only when the socket can't be used at all.
     */
    public static SpeedTestResult probe(PingTarget target, int count, int intervalMs, int timeoutMs) throws IOException {
        SpeedTestResult result = new SpeedTestResult(target);
        long total = 0;
        int received = 0;
        // Sized for the case where every probe answers; received is also the next free slot.
        long[] rtts = new long[count];
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] reply = new byte[64];
            // An interrupt stops the loop between probes. Probes never sent count as lost, since
            // count stays the denominator.
            for (int seq = 0; seq < count && !Thread.currentThread().isInterrupted(); seq++) {
                long sent = System.nanoTime();
                // The payload is 12 bytes: a 4-byte big-endian seq, then the 8-byte nanoTime send
                // stamp. Only the seq is read back.
                byte[] payload = ByteBuffer.allocate(12).putInt(seq).putLong(sent).array();
                socket.send(new DatagramPacket(payload, payload.length, target.address, target.port));
                // Each probe gets its own deadline from its send time. Late or unrelated packets
                // are read and dropped until that deadline passes.
                long deadline = sent + timeoutMs * 1_000_000L;
                while (true) {
                    // Rounds down, so less than 1 ms left ends the wait instead of calling
                    // setSoTimeout(0), which would block with no limit.
                    long left = (deadline - System.nanoTime()) / 1_000_000L;
                    if (left <= 0) break;
                    socket.setSoTimeout((int) left);
                    DatagramPacket packet = new DatagramPacket(reply, reply.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    // A short packet or a stale echo of an earlier seq is skipped, and the loop
                    // waits again with the time that remains.
                    if (packet.getLength() >= 12 && ByteBuffer.wrap(reply).getInt() == seq) {
                        long rtt = (System.nanoTime() - sent) / 1_000_000L;
                        rtts[received++] = rtt;
                        total += rtt;
                        break;
                    }
                }
                // Probes start intervalMs apart, counted from their send times, so the time spent
                // waiting for an echo comes off the sleep. Example: with intervalMs 200 and an
                // echo after 30 ms, it sleeps 170. There is no sleep after the last probe.
                long wait = intervalMs - (System.nanoTime() - sent) / 1_000_000L;
                if (wait > 0 && seq + 1 < count) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the loop condition sees it and stops.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        // Example: count 10 with 7 echoes gives 0.3. A count of 0 is reported as full loss.
        result.lossRate = count == 0 ? 1f : (count - received) / (float) count;
        if (received > 0) {
            result.ping = (int) (total / received);
            long spread = 0;
            // Mean absolute deviation: RTTs of 20, 30 and 40 give ping 30 and deviation
            // (10+0+10)/3 = 6.
            for (int i = 0; i < received; i++) spread += Math.abs(rtts[i] - result.ping);
            result.deviation = (int) (spread / received);
        } else {
            // With no echo, ping is set very large rather than 0, and deviation stays 0.
            result.ping = Integer.MAX_VALUE / 2;
        }
        return result;
    }
}
