/*
 * A ByteRequest preset to the DELETE method for a given URI.
 */
package android.http.request;

import java.net.URI;

public final class DeleteRequest extends ByteRequest {

    public DeleteRequest(URI uri) {
        setMethod("DELETE");
        setUri(uri);
    }
}
