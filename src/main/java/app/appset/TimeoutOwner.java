/*
 * Pairs a request's deadline with the TaskCompletionSource to fail once it passes; callers read
 * the deadline, reach the completer through the static getCompleter and hand it to notifyTimeout.
 */
package app.appset;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A pending request's deadline in wall-clock milliseconds (-1 for none) and the task that its
 * timeout fails.
 */
final class TimeoutOwner {

    TimeoutOwner(long timeoutMillis, TaskCompletionSource<?> completer) {
        this.timeoutMillis = timeoutMillis;
        this.completer = completer;
    }

    private final long timeoutMillis;
    private final TaskCompletionSource<?> completer;

    long getTimeoutMillis() {
        return timeoutMillis;
    }

    static TaskCompletionSource<?> getCompleter(TimeoutOwner owner) {
        return owner.completer;
    }

    // Fails the task with the timeout status unless it has completed already.
    static void notifyTimeout(TaskCompletionSource<?> completer) {
        // trySetException returns false instead of throwing when the task already has a result, so
        // a timeout that arrives after success is ignored.
        completer.trySetException(new ApiException(Status.RESULT_TIMEOUT));
    }
}
