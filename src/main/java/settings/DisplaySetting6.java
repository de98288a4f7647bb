package settings;

/** Key of display setting 6. */
public class DisplaySetting6 {
    public static final SettingKey key = new SettingKey(2, 21);
}
