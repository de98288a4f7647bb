/*
 * Collects baggage entries in a LinkedHashMap, so they keep the order their keys were first put
 * in; putting a key again replaces its value without moving it.
 */
package app.support;

import io.sentry.ILogger;
import io.sentry.protocol.User;

import java.util.LinkedHashMap;
import java.util.Map;

/** The trace-propagation baggage: its sentry-* entries, filled once while pending. */
public class ImageReaderProxy {
    public final Map<String, String> values = new LinkedHashMap<>();
    public boolean pending = true;

    public ImageReaderProxy(ILogger logger) {
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public static String segmentOf(User user) {
        return user.getSegment();
    }
}
