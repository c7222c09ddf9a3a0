// Replacement of xUtils 2 (com.lidroid.xutils), which no registry serves: members the app calls only.
package com.lidroid.xutils.http;

/** A running request; once cancelled, its callback is no longer called. */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    /**
     * Only sets a flag that the reading loop and the callbacks check; xUtils 2 also aborts the
     * request and calls onCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
