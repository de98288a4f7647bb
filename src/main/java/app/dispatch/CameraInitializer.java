package app.dispatch;

import android.content.Context;

import java.util.concurrent.Executor;

/** Sets the camera up for an app: its executor, the app context and how long set-up took. */
public class CameraInitializer {
    public Executor executor;
    public Context context;
    public long initMillis;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
