/*
 * Holds a setting's factory name, index and value for display; for example, factory Camera, index
 * 2 and value 5 show as "Camera 2: 5".
 */
package settings;

/** One setting's value, shown as "Factory index: value". */
public class SettingValue {
    public final String factory;
    public final int index;
    public final Object value;

    public SettingValue(String factory, int index, Object value) {
        this.factory = factory;
        this.index = index;
        this.value = value;
    }

    @Override
    public String toString() {
        return factory + " " + index + ": " + value;
    }
}
