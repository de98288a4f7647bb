package app.bridge;

import java.util.HashMap;
import java.util.Map;

/** The components already made, by the type they are asked for. */
public class ComponentLookup {
    public final Map<Class<?>, Object> components = new HashMap<>();

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
