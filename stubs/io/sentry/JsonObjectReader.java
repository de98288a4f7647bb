// Stand-in for Sentry's JSON object reader (io.sentry.JsonObjectReader): wraps the token reader.
package io.sentry;

import io.sentry.vendor.gson.stream.JsonReader;

public class JsonObjectReader {
    public final JsonReader jsonReader;

    public JsonObjectReader(String json) {
        jsonReader = new JsonReader(json);
    }
}
