package settings;

/** A SettingValueFactory under the name its callers use. */
public class SettingValueLoader extends SettingValueFactory {
    public SettingValueLoader(CameraSettings settings, int index) {
        super(settings, index);
    }
}
