/*
 * A static holder shared across threads: the three slots are volatile so a write is seen by the
 * next read on any thread, and every caller shares the one descriptor object.
 */
package common;

import java.io.FileDescriptor;

/**
 * The networks (android.net.Network) a tunnel socket can be bound to for double assurance: 1 Wi-Fi,
 * 2 cellular, 3 a second Wi-Fi; null while that network is not held. fileDescriptor is the one
 * descriptor object that ProxyManage.bindNetwork points at each socket before binding it.
 */
public final class NetworkBinder {
    public static volatile Object network1;
    public static volatile Object network2;
    public static volatile Object network3;
    public static final FileDescriptor fileDescriptor = new FileDescriptor();

    private NetworkBinder() {
    }
}
