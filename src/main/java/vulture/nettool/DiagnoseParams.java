/*
 * Immutable value holding the server address, user id, extra data and OS version for one diagnosis
 * run. The send and receive bandwidth caps are fixed at 2048000, and no setter changes them.
 * Instances come only from create, and equals and hashCode cover every field.
 */
package vulture.nettool;

public final class DiagnoseParams {

    private String serverIp;
    private int serverPort;
    private long userId;
    private String extraData;
    private String osVersion;
    /**
     * The constructor does not take these two values, so every instance carries the same value for
     * both caps.
     */
    private int sendMaxBw = 2048000;
    private int recvMaxBw = 2048000;

    /**
     * Null serverIp, extraData or osVersion throws NullPointerException, so equals and hashCode
     * can call methods on them without checks; port and user id are stored without validation.
     */
    private DiagnoseParams(String serverIp, int serverPort, long userId, String extraData, String osVersion) {
        if (serverIp == null) {
            throw new NullPointerException("Null serverIp");
        }
        if (extraData == null) {
            throw new NullPointerException("Null extraData");
        }
        this.extraData = extraData;
        if (osVersion == null) {
            throw new NullPointerException("Null osVersion");
        }
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.userId = userId;
        this.osVersion = osVersion;
    }

    public static DiagnoseParams create(String serverIp, int serverPort, long userId, String extraData, String osVersion) {
        return new DiagnoseParams(serverIp, serverPort, userId, extraData, osVersion);
    }

    public final String getServerIp() {
        return this.serverIp;
    }

    public final int getServerPort() {
        return this.serverPort;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getExtraData() {
        return this.extraData;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final int getSendMaxBw() {
        return sendMaxBw;
    }

    public final int getRecvMaxBw() {
        return recvMaxBw;
    }

    public final String toString() {
        return "DiagnoseParams{serverIp=" + this.serverIp + ", serverPort=" + this.serverPort + ", userId=" + this.userId + ", extraData=" + this.extraData + ", osVersion=" + this.osVersion + ", sendMaxBw=" + sendMaxBw + ", recvMaxBw=" + recvMaxBw + "}";
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof DiagnoseParams) {
                DiagnoseParams other = (DiagnoseParams)o;
                if (this.serverIp.equals(other.serverIp) && this.serverPort == other.serverPort && this.userId == other.userId && this.extraData.equals(other.extraData) && this.osVersion.equals(other.osVersion) && sendMaxBw == other.sendMaxBw && recvMaxBw == other.recvMaxBw) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Folds each field in turn, multiplying by 1000003 and XORing in the next value, so instances
     * equal under equals get equal hashes.
     */
    public final int hashCode() {
        int result = (this.serverIp.hashCode() ^ 1000003) * 1000003 ^ this.serverPort;
        // Folds the 64-bit id into 32 bits the way Long.hashCode does: userId 5 gives 5, while
        // userId 4294967297, whose high and low halves are both 1, gives 0.
        int part = (int)(this.userId ^ this.userId >>> 32);
        result = ((result * 1000003 ^ part) * 1000003 ^ this.extraData.hashCode()) * 1000003;
        part = this.osVersion.hashCode();
        result = ((result ^ part) * 1000003 ^ sendMaxBw) * 1000003 ^ recvMaxBw;
        return result;
    }
}
