package factories;

import settings.CameraSettings;
import settings.SettingValueFactory;

/** A SettingValueFactory under the name its callers use. */
public class SettingFactoryA extends SettingValueFactory {
    public SettingFactoryA(CameraSettings settings, int index) {
        super(settings, index);
    }
}
