package settings;

/** Key of device setting 9. */
public class DeviceSetting9 {
    public static final SettingKey key = new SettingKey(2, 21);
}
