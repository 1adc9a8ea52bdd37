// Stand-in for the Parse SDK's bolts Task: the result or the error of one piece of work, and the
// listeners that wait for it. The stand-in's work runs at once, so its tasks come back completed.
package com.parse.boltsinternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<TResult> {
    private boolean completed;
    private TResult result;
    private Exception error;
    private final List<Runnable> listeners = new ArrayList<>();

    /** Runs the work now and keeps what it returns, or what it throws. */
    public static <TResult> Task<TResult> call(Callable<TResult> work) {
        Task<TResult> task = new Task<>();
        try {
            task.complete(work.call(), null);
        } catch (Exception e) {
            task.complete(null, e);
        }
        return task;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    /** Runs the listener once the task is complete: now if it already is. */
    public void whenDone(Runnable listener) {
        synchronized (this) {
            if (!completed) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    private void complete(TResult value, Exception e) {
        List<Runnable> waiting;
        synchronized (this) {
            completed = true;
            result = value;
            error = e;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : waiting) r.run();
    }
}
