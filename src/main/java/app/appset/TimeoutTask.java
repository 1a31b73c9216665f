/*
 * Runnable deadline check: it reads the owner's deadline, treats -1 as no deadline, and calls
 * notifyTimeout with the owner's completer only once the current time is strictly past it.
 */
package app.appset;

import com.google.android.gms.common.util.DefaultClock;

final class TimeoutTask implements Runnable {

    TimeoutTask(TimeoutOwner timeoutOwner, TimeoutOwnerAccess access) {
        this.timeoutOwner = timeoutOwner;
    }

    final TimeoutOwner timeoutOwner;

    public final void run() {
        long deadline = timeoutOwner.getTimeoutMillis();
        if (deadline != -1L) {
            long now = DefaultClock.getInstance().currentTimeMillis();
            if (now > deadline)
                TimeoutOwner.notifyTimeout(TimeoutOwner.getCompleter(timeoutOwner));

        }
    }
}
