/*
 * id() picks the current view, looking it up under the root once and caching it; every setter then
 * acts on that view and returns this for chaining. Call id() first, since current is null before
 * it.
 */
package com.baijiayun.liveuibase.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Finds views under a root by id and keeps them, for the chained {@code $.id(...).view()} calls. */
public class ViewQuery {
    private final View root;
    private final SparseArray<View> cache = new SparseArray<>();
    private View current;

    public ViewQuery(View root) {
        this.root = root;
    }

    public ViewQuery id(int id) {
        // A missing id caches null, which reads as absent, so it is searched for again on each
        // call.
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

    public ViewQuery visibility(int visibility) {
        current.setVisibility(visibility);
        return this;
    }

    public ViewQuery gone() {
        return visibility(View.GONE);
    }

    public ViewQuery visible() {
        return visibility(View.VISIBLE);
    }

    public ViewQuery enable(boolean enabled) {
        current.setEnabled(enabled);
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        current.setOnClickListener(listener);
        return this;
    }

    public ViewQuery check(boolean checked) {
        ((CompoundButton) current).setChecked(checked);
        return this;
    }

    public ViewQuery text(CharSequence text) {
        ((TextView) current).setText(text);
        return this;
    }

    public ViewQuery text(int resId) {
        ((TextView) current).setText(resId);
        return this;
    }

    public ViewQuery textColor(int colorResId) {
        ((TextView) current).setTextColor(ContextCompat.getColor(root.getContext(), colorResId));
        return this;
    }

    public void clearRefCache() {
        // Drops every cached view and the current one, so later id() calls search the root afresh.
        cache.clear();
        current = null;
    }
}
