/*
 * Runs submitted Runnables on new threads in FIFO order, with at most 10 running at once. When a
 * finishing task calls onTaskFinished, its slot is freed and the oldest pending task starts.
 * Example: twelve quick enqueue calls start ten threads and hold two back until tasks finish.
 */
package net.daum.adam.publisher.impl.http;

import java.util.ArrayList;

public final class HttpTaskQueue {

    private static HttpTaskQueue instance;
    private final ArrayList running = new ArrayList();
    private final ArrayList pending = new ArrayList();

    public static HttpTaskQueue getInstance() {
        if (instance == null)
            instance = new HttpTaskQueue();
        return instance;
    }

    private void startNext() {
        if (!pending.isEmpty()) {
            Runnable runnable = (Runnable)pending.get(0);
            pending.remove(0);
            running.add(runnable);
            (new Thread(runnable)).start();
        }
    }

    public final void enqueue(Runnable runnable) {
        pending.add(runnable);
        if (running.size() < 10)
            startNext();
    }

    public final void onTaskFinished(Runnable runnable) {
        running.remove(runnable);
        startNext();
    }
}
