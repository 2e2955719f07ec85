package android.http;

/**
 * Base of the errors raised by the SDK's HTTP layer.
 */
public class HttpException extends Exception {

    /**
     * Carries no message or cause, so the exception's type alone tells the caller what failed.
     */
    public HttpException() {
        super();
    }
}
