package app.camera;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tagged values that go with each capture request of a session. */
public class RequestParams {
    public final Map<String, Object> values = new ConcurrentHashMap<>();
}
