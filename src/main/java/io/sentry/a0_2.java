package io.sentry;

/** Reads one value from a JSON reader. */
public interface a0_2 {
    Object readJsonValue();
}
