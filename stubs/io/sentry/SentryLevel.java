// Stand-in for Sentry's log levels (io.sentry.SentryLevel).
package io.sentry;

public enum SentryLevel {
    DEBUG
}
