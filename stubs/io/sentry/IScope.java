// Stand-in for Sentry's scope interface (io.sentry.IScope); the callers here cast it to Scope.
package io.sentry;

public interface IScope {
}
