package settings;

/** Key of display setting 11. */
public class DisplaySetting11 {
    public static final SettingKey key = new SettingKey(1, 21);
}
