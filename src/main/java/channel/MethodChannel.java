package channel;

/** Carries method calls to the host UI engine: hands each to the handler set, if any. */
public class MethodChannel {
    public Handler handler;

    public void invokeMethod(String method, Object arguments, Object reply) {
        Handler current = handler;
        if (current != null)
            current.onMethodCall(method, arguments, reply);
    }

    /** Receives the calls (set by the host UI engine). */
    public interface Handler {
        void onMethodCall(String method, Object arguments, Object reply);
    }
}
