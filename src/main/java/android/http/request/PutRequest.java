/*
 * A ByteRequest preset to the PUT method for a given URI.
 */
package android.http.request;

import java.net.URI;

public final class PutRequest extends ByteRequest {
    public PutRequest(URI uri) {
        setMethod("PUT");
        setUri(uri);
    }
}
