/*
 * Base for a received response: status code, URL, headers, an API type label, the decoded data of
 * type T and any exception raised while fetching. Subclasses choose where body bytes go through
 * openStream and turn them into data in finish, so openStream must be called before finish.
 */
package android.http.response;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpResponse<T> {
    protected T data;
    protected Exception exception;

    private Map<String, String> headers = new HashMap<String, String>();
    private int code;
    private String url;
    protected String apiType;

    public final T getData() {
        return data;
    }

    public final boolean isSuccess() {
        // Only 200 and 201 count; 204, redirects, and the default code 0 of a response never given
        // a code all report failure.
        return code == 200 || code == 201;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }



    public abstract OutputStream openStream();

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the earlier value for that name, or null; names are kept exactly as given, so case
     * variants are stored separately.
     */
    public final String putHeader(String name, String value) {
        return headers.put(name, value);
    }

    public final Exception getException() {
        return exception;
    }

    public final void setException(Exception e) {
        exception = e;
    }

    public final String getApiType() {
        return apiType;
    }

    public final void setApiType(String apiType) {
        this.apiType = apiType;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", url='" + url + '\'' +
                ", headers=" + headers +
                ", data=" + data +
                ", exception=" + exception +
                ", apiType=" + apiType +
                '}';
    }

    public abstract void finish();
}
