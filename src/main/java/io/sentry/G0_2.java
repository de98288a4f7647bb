package io.sentry;

/** Runs with a scope, to read or change it. */
public interface G0_2 {
    void run(IScope scope);
}
