// Stand-in for Sentry's transaction interface (io.sentry.ITransaction): only its name is read here.
package io.sentry;

public interface ITransaction {
    String getName();
}
