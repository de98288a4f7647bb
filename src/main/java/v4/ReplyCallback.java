package v4;

/** The caller's answer channel: a success value, or an error code, message and details. */
public interface ReplyCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
