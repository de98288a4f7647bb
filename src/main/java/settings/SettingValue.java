package settings;

/** One setting's value, shown as "index: value". */
public class SettingValue {
    public final int index;
    public final Object value;

    public SettingValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public String toString() {
        return index + ": " + value;
    }
}
