package settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera's setting values by factory class and index (each factory class numbers its own
 * settings); a setting the camera lacks has none.
 */
public class CameraSettings {
    private final Map<List<Object>, Object> values = new HashMap<>();

    public CameraSettings put(Class<?> factory, int index, Object value) {
        values.put(List.of(factory, index), value);
        return this;
    }

    /** The value of the factory class at index, or null. */
    public Object get(Class<?> factory, int index) {
        return values.get(List.of(factory, index));
    }
}
