package settings;

/** A SettingValueFactory under the name its callers use. */
public class SettingValueSource extends SettingValueFactory {
    public SettingValueSource(CameraSettings settings, int index) {
        super(settings, index);
    }
}
