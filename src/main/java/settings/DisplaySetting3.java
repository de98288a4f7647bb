package settings;

/** Key of display setting 3. */
public class DisplaySetting3 {
    public static final SettingKey key = new SettingKey(2, 21);
}
