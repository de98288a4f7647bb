package io.sentry.hints;

/** A hint handed with its code to a CallbackTarget. */
public class i_2 {
}
