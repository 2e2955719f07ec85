/*
 * Declares what a request must supply to be sent: its body in several forms and a new response
 * typed to the expected result.
 */
package android.http.request;

import android.http.response.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestPayload<ResultType> {
    byte[] getBody();

    int copyBodyTo(byte[] buf);

    void writeTo(OutputStream out) throws IOException;

    boolean hasBody();

    HttpResponse<ResultType> createResponse();
}
