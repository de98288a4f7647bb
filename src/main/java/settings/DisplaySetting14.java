package settings;

/** Key of display setting 14. */
public class DisplaySetting14 {
    public static final SettingKey key = new SettingKey(1, 21);
}
