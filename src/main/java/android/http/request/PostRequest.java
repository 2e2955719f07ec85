/*
 * A ByteRequest preset to the POST method for a given URI.
 */
package android.http.request;

import java.net.URI;

public final class PostRequest extends ByteRequest {

    public PostRequest(URI uri) {
        setMethod("POST");
        setUri(uri);
    }
}
