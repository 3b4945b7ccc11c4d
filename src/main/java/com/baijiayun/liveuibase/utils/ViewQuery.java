package com.baijiayun.liveuibase.utils;

import android.util.SparseArray;
import android.view.View;

/** Finds views under a root by id and keeps them, for the chained {@code $.id(...).view()} calls. */
public class ViewQuery {
    private final View root;
    private final SparseArray<View> cache = new SparseArray<>();
    private View current;

    public ViewQuery(View root) {
        this.root = root;
    }

    public ViewQuery id(int id) {
        current = cache.get(id);
        if (current == null) {
            current = root.findViewById(id);
            cache.put(id, current);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) current;
    }

    public void clearRefCache() {
        cache.clear();
        current = null;
    }
}
