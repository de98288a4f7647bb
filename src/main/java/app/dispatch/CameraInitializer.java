package app.dispatch;

import android.content.Context;

import java.util.concurrent.Executor;

/** Sets the camera up for an app: its executor and the app context. */
public class CameraInitializer {
    public Executor executor;
    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
