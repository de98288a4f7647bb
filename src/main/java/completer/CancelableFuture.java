package completer;

import app.task.ResultFuture;
import async.AsyncResult;

/** A future settled once by set, setException or cancel. */
public class CancelableFuture extends ResultFuture<Object> implements AsyncResult {
}
