package settings;

/** Key of display setting 24. */
public class DisplaySetting24 {
    public static final SettingKey key = new SettingKey(2, 21);
}
