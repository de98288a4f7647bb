package measurement;

/** Experiment flags of the measurement client, each with its default. */
public enum ExperimentFlags {
    DELAYED_RECONNECT(Boolean.FALSE),
    RECONNECT_DELAY(500L);

    private final Object defaultValue;

    ExperimentFlags(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The value set for the flag, or its default when that is null. */
    public Object get(Object value) {
        return value != null ? value : defaultValue;
    }
}
