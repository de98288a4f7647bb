package settings;

/** Key of display setting 13. */
public class DisplaySetting13 {
    public static final SettingKey key = new SettingKey(3, 36);
}
