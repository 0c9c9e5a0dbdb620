// Stand-in for Landi's comm library (com.landicorp.robert.comm): a blocking FIFO between link threads.
package com.landicorp.robert.comm.link;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SyncQueue<T> {
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();

    public void increase(T item) {
        if (item != null) {
            queue.offer(item);
        }
    }

    /**
     * Waits for the next item; an interrupt gives null.
     */
    public T decrease() {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Waits at most ms milliseconds; null when nothing came or on interrupt.
     */
    public T decrease(long ms) {
        try {
            return queue.poll(ms, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void clear() {
        queue.clear();
    }
}
