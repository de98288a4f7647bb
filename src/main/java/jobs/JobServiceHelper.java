package jobs;

import android.app.Service;

/** Works for a job service: the service whose job it runs. */
public class JobServiceHelper {
    public final Service service;

    public JobServiceHelper(Service service) {
        this.service = service;
    }
}
