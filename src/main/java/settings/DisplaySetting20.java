package settings;

/** Key of display setting 20. */
public class DisplaySetting20 {
    public static final SettingKey key = new SettingKey(1, 21);
}
