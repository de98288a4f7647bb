package settings;

/** Key of device setting 7. */
public class DeviceSetting7 {
    public static final SettingKey key = new SettingKey(1, 28);
}
