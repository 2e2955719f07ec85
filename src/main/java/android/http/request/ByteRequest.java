/*
 * Holds a request body as a raw byte array and implements the payload contract over it: writing it
 * whole to a stream, copying part of it into a buffer, and testing it for content. Every request
 * built on it yields a ByteBufferResponse.
 */
package android.http.request;

import android.http.response.ByteBufferResponse;
import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteRequest extends HttpRequest<ByteBuffer> {
    private byte[] body;

    public final void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        return body;
    }

    @Override
    public final int copyBodyTo(byte[] buf) {
        if (body != null) {
            // Copies at most the first 100 bytes, so buf must hold min(length, 100) bytes; a
            // 250-byte body copies 100 and returns 100, and a null body returns 0.
            int len = Math.min(body.length, 100);
            System.arraycopy(body, 0, buf, 0, len);
            return len;
        }

        return 0;
    }

    @Override
    public final void writeTo(OutputStream out) throws IOException {
        if (body != null) {
            out.write(body);
            out.flush();
        }
    }

    @Override
    public final boolean hasBody() {
        // An empty array counts as no body, even though writeTo would still accept it.
        return body != null && body.length > 0;
    }

    @Override
    public final HttpResponse<ByteBuffer> createResponse() {
        return new ByteBufferResponse();
    }
}
