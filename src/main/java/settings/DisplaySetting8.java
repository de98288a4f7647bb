package settings;

/** Key of display setting 8. */
public class DisplaySetting8 {
    public static final SettingKey key = new SettingKey(1, 21);
}
