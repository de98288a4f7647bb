// Stand-in for Sentry's options (io.sentry.SentryOptions): the DSN, release, environment and logger.
package io.sentry;

/**
 * Values are fixed by the constructor; unlike Sentry's class, this stub has no setters or
 * defaults.
 */
public class SentryOptions {
    private final String dsn;
    private final String release;
    private final String environment;
    private final ILogger logger;

    public SentryOptions(String dsn, String release, String environment, ILogger logger) {
        this.dsn = dsn;
        this.release = release;
        this.environment = environment;
        this.logger = logger;
    }

    public String getDsn() {
        return dsn;
    }

    public String getRelease() {
        return release;
    }

    public String getEnvironment() {
        return environment;
    }

    public ILogger getLogger() {
        return logger;
    }
}
