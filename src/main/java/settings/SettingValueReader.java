package settings;

/** A SettingValueFactory under the name its callers use. */
public class SettingValueReader extends SettingValueFactory {
    public SettingValueReader(CameraSettings settings, int index) {
        super(settings, index);
    }
}
