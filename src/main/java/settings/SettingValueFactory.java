package settings;

import functions.ValueProvider;

/** Builds the SettingValue of its class and index in the camera settings. */
public class SettingValueFactory implements ValueProvider<SettingValue> {
    private final CameraSettings settings;
    private final int index;

    public SettingValueFactory(CameraSettings settings, int index) {
        this.settings = settings;
        this.index = index;
    }

    /** The setting's value, or null when the camera has none for the class and index. */
    @Override
    public SettingValue invoke() {
        Object value = settings.get(getClass(), index);
        return value == null ? null : new SettingValue(getClass().getSimpleName(), index, value);
    }
}
