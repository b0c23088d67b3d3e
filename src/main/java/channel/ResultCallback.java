package channel;

/** Receives the result of a call, or its error. */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);
}
