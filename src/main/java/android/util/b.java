package android.util;

import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Builds the engine's network state from the platform's active network.
 */
public final class b {

    private b() {
    }

    public static a a(NetworkInfo info) {
        // Both a null info and a network that is not connected yield the shared no-network state,
        // never null.
        if (info == null || !info.isConnected()) {
            return a.a;
        }
        return new a(info.getType(), localAddress());
    }

    /**
     * First non-loopback IPv4 address of an interface that is up, or null when there is none.
     */
    private static InetAddress localAddress() {
        try {
            // Interfaces are taken in the platform's enumeration order, so "first" depends on that
            // order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped even when they are the only ones present.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the interfaces ends in null, the same result as finding no
            // address.
            Log.w("NetworkState", "read local address failed: " + e.getMessage());
        }
        return null;
    }
}
