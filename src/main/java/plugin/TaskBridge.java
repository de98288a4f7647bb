package plugin;

import core.ResultSink;
import tasks.TaskHandle;

import java.util.concurrent.CancellationException;

/** Hands a finished task's outcome to a result sink. */
public final class TaskBridge {
    public static void reply(TaskHandle task, ResultSink sink) {
        send(task, sink, true);
    }

    /** The same without the result: a success answers null. */
    public static void replyEmpty(TaskHandle task, ResultSink sink) {
        send(task, sink, false);
    }

    private static void send(TaskHandle task, ResultSink sink, boolean withResult) {
        if (task.succeeded()) {
            sink.accept(withResult ? task.getResult() : null, null);
        } else {
            // A canceled task has no failure of its own; it must not read as a success.
            sink.accept(null, task.failure() != null ? task.failure() : new CancellationException("Task was canceled"));
        }
    }
}
