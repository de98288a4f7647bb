package measurement;

import android.app.job.JobParameters;

/** A job service that can be told its job is done. */
public interface JobFinisher {
    void finishJob(JobParameters params);
}
