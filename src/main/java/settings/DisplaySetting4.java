package settings;

/** Key of display setting 4. */
public class DisplaySetting4 {
    public static final SettingKey key = new SettingKey(3, 21, 29);
}
