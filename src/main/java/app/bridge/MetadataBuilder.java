package app.bridge;

import app.events.EventMetadata;

import java.util.HashMap;
import java.util.Map;

/** Builds event metadata: the values it starts from plus the ones added. */
public class MetadataBuilder {
    private final Map<String, String> values;

    public MetadataBuilder(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public MetadataBuilder add(String name, String value) {
        values.put(name, value);
        return this;
    }

    public EventMetadata build() {
        return new EventMetadata(values);
    }
}
