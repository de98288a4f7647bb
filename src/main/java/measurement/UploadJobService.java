package measurement;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** Runs the upload job; the job stays running until finishJob. */
public class UploadJobService extends JobService implements JobFinisher {
    @Override
    public boolean onStartJob(JobParameters params) {
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void finishJob(JobParameters params) {
        jobFinished(params, false);
    }
}
