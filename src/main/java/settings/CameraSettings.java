package settings;

import java.util.HashMap;
import java.util.Map;

/** The camera's setting values by index; a setting the camera lacks has none. */
public class CameraSettings {
    private final Map<Integer, Object> values = new HashMap<>();

    public CameraSettings put(int index, Object value) {
        values.put(index, value);
        return this;
    }

    /** The value at index, or null. */
    public Object get(int index) {
        return values.get(index);
    }
}
