package settings;

/** Key of display setting 1. */
public class DisplaySetting1 {
    public static final SettingKey key = new SettingKey(3, 21);
}
