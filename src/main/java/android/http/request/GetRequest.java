/*
 * A ByteRequest preset to the GET method for a given URI.
 */
package android.http.request;

import java.net.URI;

public final class GetRequest extends ByteRequest {
    public GetRequest(URI uri) {
        setMethod("GET");
        setUri(uri);
    }
}
