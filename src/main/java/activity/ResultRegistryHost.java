package activity;

import android.content.Intent;
import results.ActivityResult;
import results.CallbackRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Routes activity results by request code to the callbacks registered under their keys. */
public class ResultRegistryHost {
    public final Map<Integer, String> requestCodeToKey = new HashMap<>();
    public final Map<String, CallbackRecord> keyToCallback = new HashMap<>();
    public final Map<String, ActivityResult> pendingResults = new HashMap<>();
    public final Map<String, Object> parsedResults = new HashMap<>();
    public final List<String> launchedKeys = new ArrayList<>();

    /**
     * Hands the result to the callback of the request code's key if one is registered and the
     * key was launched; keeps it pending when no callback is registered. False for an unknown
     * request code.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = requestCodeToKey.get(requestCode);
        if (key == null)
            return false;
        ActivityResult result = new ActivityResult(resultCode, data);
        CallbackRecord record = keyToCallback.get(key);
        if (record == null || record.callback == null) {
            parsedResults.remove(key);
            pendingResults.put(key, result);
        } else if (launchedKeys.remove(key)) {
            record.callback.handle(result);
        }
        return true;
    }
}
