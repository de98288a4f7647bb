package messaging;

import android.content.Intent;

/** Takes the intents handed to the app, keeping the last one. */
public class IntentHandler {
    public Intent intent;

    public void handle(Intent intent) {
        this.intent = intent;
    }
}
