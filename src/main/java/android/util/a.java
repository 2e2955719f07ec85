package android.util;

import java.net.InetAddress;

/**
 * Network state handed to the call engine: the network type (b) and the local address (c).
 * {@link #a} is the state used while no network is known.
 */
public final class a {

    public static final int TYPE_NONE = -1;

    /**
     * Shared state for "no known network". Since equals compares values, a new a(TYPE_NONE, null)
     * is equal to it.
     */
    public static final a a = new a(TYPE_NONE, null);

    public final int b;

    public final InetAddress c;

    public a(int b, InetAddress c) {
        this.b = b;
        this.c = c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof a)) {
            return false;
        }
        a other = (a) o;
        // A null address equals only another null address.
        return b == other.b && (c == null ? other.c == null : c.equals(other.c));
    }

    @Override
    public int hashCode() {
        // Consistent with equals. A null address adds 0, e.g. type 1 with no address hashes to 31.
        return 31 * b + (c == null ? 0 : c.hashCode());
    }

    @Override
    public String toString() {
        return "NetworkState{type=" + b + ", address=" + (c == null ? "" : c.getHostAddress()) + "}";
    }
}
