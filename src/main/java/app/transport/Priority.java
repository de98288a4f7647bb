package app.transport;

/** The priority that an event is sent with. */
public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
