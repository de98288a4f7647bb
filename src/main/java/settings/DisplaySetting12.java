package settings;

/** Key of display setting 12. */
public class DisplaySetting12 {
    public static final SettingKey key = new SettingKey(2, 21);
}
