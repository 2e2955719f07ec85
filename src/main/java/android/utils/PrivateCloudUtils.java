package android.utils;

/**
 * Holds the private-cloud address the app configured; an empty address means the public cloud.
 */
public final class PrivateCloudUtils {

    private static volatile String privateCloudAddress = "";

    private PrivateCloudUtils() {
    }

    public static void setPrivateCloudAddress(String address) {
        // Null becomes empty and surrounding spaces are dropped, so a blank address is stored as
        // empty.
        privateCloudAddress = address == null ? "" : address.trim();
    }

    public static boolean isPrivateCloudMode() {
        return BaseUtils.isNotEmpty(privateCloudAddress);
    }

    public static String getPrivateCloudAddress() {
        return privateCloudAddress;
    }
}
