package app.camera;

import java.util.Map;

/** The characteristics that a camera reports, by key. */
public class CharacteristicsWrapper {
    private final Map<CameraKey, Object> values;

    public CharacteristicsWrapper(Map<CameraKey, Object> values) {
        this.values = values;
    }

    /** The value of the key, which may be null; throws IllegalArgumentException for a key the camera doesn't support. */
    public Object get(CameraKey key) {
        if (!values.containsKey(key))
            throw new IllegalArgumentException("Key not supported: " + key);
        return values.get(key);
    }
}
