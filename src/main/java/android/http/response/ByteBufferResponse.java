/*
 * Collects response bytes in memory. The caller takes a stream from openStream, writes the body
 * into it, then calls finish, which wraps the collected bytes as the ByteBuffer data.
 * fromException builds a response that carries only an error.
 */
package android.http.response;

import com.valvirex.util.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ByteBufferResponse extends HttpResponse<ByteBuffer> {
    private ByteArrayOutputStream stream;

    public static HttpResponse fromException(Exception exception) {
        ByteBufferResponse resp = new ByteBufferResponse();
        resp.exception = exception;
        return resp;
    }

    @Override
    public final OutputStream openStream() {
        // Each call starts a new buffer, dropping anything written to an earlier one.
        stream = new ByteArrayOutputStream();
        return stream;
    }

    @Override
    public final void finish() {
        // If openStream was never called, data stays null.
        if(stream != null) {
            IoUtil.closeQuietly(stream);
            data = ByteBuffer.wrap(stream.toByteArray());
        }
    }

}
