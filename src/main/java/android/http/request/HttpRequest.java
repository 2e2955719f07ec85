/*
 * Holds the settings a sender reads for one request: method, URI, a header map, connect and read
 * timeouts, a cancel flag and optional gateway parameters. Headers start from a static default map
 * that is copied into each instance when it is built. Subclasses only add the method, URI and
 * payload handling on top.
 */
package android.http.request;

import com.valvirex.sdk.model.GateWayParams;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class HttpRequest<T> implements RequestPayload<T> {

    private static final Map<String, String> defaultHeaders = new HashMap<String, String>();
    private String method;
    private URI uri;
    private String tag;
    private boolean cancelled;
    /**
     * Copied at construction, so later addDefaultHeader calls reach only requests created
     * afterwards, and edits to this map never change the defaults.
     */
    private Map<String, String> headers = new HashMap<String, String>(defaultHeaders);
    /**
     * Both timeouts start at 30000; only the connect timeout has a setter here.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    //Gateway
    private GateWayParams gatewayParams;
    private boolean useGateway;

    static {
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Accept-Charset", "UTF-8");
        defaultHeaders.put("Accept-Encoding", "gzip");
        // Read once when the class loads, so a default locale of en_US becomes the header value
        // en-US and later locale changes are not picked up.
        defaultHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        defaultHeaders.put("Content-Type", "application/json;charset=UTF-8");
    }

    /**
     * Adds to or overwrites the shared defaults, for example replacing Content-Type for every
     * request created after the call.
     */
    public static void addDefaultHeader(String key, String value) {
        defaultHeaders.put(key, value);
    }

    public final URI getUri() {
        return uri;
    }

    public final void setUri(URI uri) {
        this.uri = uri;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the whole map, so the default headers are lost unless the caller's map already
     * holds them.
     */
    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    public final String getTag() {
        return tag;
    }

    public final int getConnectTimeout() {
        return connectTimeout;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final GateWayParams getGatewayParams() {
        return gatewayParams;
    }

    public final void setGatewayParams(GateWayParams gatewayParams) {
        this.gatewayParams = gatewayParams;
    }

    public final boolean isUseGateway() {
        return useGateway;
    }

    public final void setUseGateway(boolean useGateway) {
        this.useGateway = useGateway;
    }

}
