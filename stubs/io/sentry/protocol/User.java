// Stand-in for Sentry's user (io.sentry.protocol.User): only its segment is read here.
package io.sentry.protocol;

public class User {
    private final String segment;

    public User(String segment) {
        this.segment = segment;
    }

    public String getSegment() {
        return segment;
    }
}
