package factories;

import settings.CameraSettings;
import settings.SettingValueFactory;

/** A SettingValueFactory under the name its callers use. */
public class RangeSettingFactory extends SettingValueFactory {
    public RangeSettingFactory(CameraSettings settings, int index) {
        super(settings, index);
    }
}
