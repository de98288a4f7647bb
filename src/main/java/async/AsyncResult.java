package async;

import app.task.PendingResult;

/** A result that arrives later. */
public interface AsyncResult extends PendingResult<Object> {
}
