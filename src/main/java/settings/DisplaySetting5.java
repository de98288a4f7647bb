package settings;

/** Key of display setting 5. */
public class DisplaySetting5 {
    public static final SettingKey key = new SettingKey(1, 21);
}
