package factories;

import settings.CameraSettings;
import settings.SettingValueFactory;

/** A SettingValueFactory under the name its callers use. */
public class SettingFactoryB extends SettingValueFactory {
    public SettingFactoryB(CameraSettings settings, int index) {
        super(settings, index);
    }
}
