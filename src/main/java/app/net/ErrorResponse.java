package app.net;

/**
 * The JSON error body of a non-2xx response: the server's own code and its message.
 */
public class ErrorResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
