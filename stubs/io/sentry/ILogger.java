// Stand-in for Sentry's logger interface (io.sentry.ILogger).
package io.sentry;

public interface ILogger {
    void log(SentryLevel level, String message, Object... args);
}
