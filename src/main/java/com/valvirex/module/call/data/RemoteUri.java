/*
 * Immutable uri of the form prefix "@" remote type. One constructor splits a full uri into its
 * parts, and the other joins the two parts into a uri. The static slpit and generateUri helpers do
 * the same split and join. A uri built by generateUri splits back into the same two parts when
 * neither part contains "@".
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

public final class RemoteUri {

    public static final String SEPARATOR = "@";

    private static final Pattern PATTERN = Pattern.compile(SEPARATOR);

    public final String uri;

    public final String prefix;

    public final String remoteType;

    public RemoteUri(String uri) {
        // Pattern.split drops trailing empty strings, so "abc" or "abc@" gives one element and
        // contents[1] throws ArrayIndexOutOfBoundsException; "a@b@c" gives prefix "a" and type "b"
        // while uri keeps the full text.
        String[] contents = slpit(uri);
        this.uri = uri;
        prefix = contents[0];
        remoteType = contents[1];
    }

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        uri = generateUri(prefix, remoteType);
    }

    public static String[] slpit(String uri) {
        return PATTERN.split(uri);
    }

    public static String generateUri(String prefix, String remoteType) {
        return prefix + SEPARATOR + remoteType;
    }

    public final String getUri() {
        return uri;
    }

    /**
     * Numeric variant: clientId 42 with type "x" gives "42@x".
     */
    public static String generateUri(long clientId, String remoteType) {
        return clientId + SEPARATOR + remoteType;
    }

}
