package app.events;

import app.bridge.MetadataBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The name/value metadata of a stored event. */
public class EventMetadata {
    public final Map<String, String> values;

    public EventMetadata(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /** A builder that starts from these values. */
    public MetadataBuilder createBuilder() {
        return new MetadataBuilder(values);
    }
}
