/* Stand-in for the live-class SDK's queue of the latest samples: past its limit the oldest is dropped. */
package com.baijiayun.livebase.utils;

import java.util.LinkedList;

public class LimitedQueue<E extends Number> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }

    /** 0 while empty. */
    public double getAverage() {
        double sum = 0;
        for (E e : this) {
            sum += e.doubleValue();
        }
        return isEmpty() ? 0 : sum / size();
    }
}
