/*
 * The chained setters only store settings, and nothing appears until build(). build() clears the
 * layout, makes one TextView per string and adds one Flow helper that wraps them into packed rows.
 * Items are added before the Flow, so child indices 0 to data.size()-1 are the items in data
 * order, which select and enableAll rely on. The selected index is held in one field that build
 * and select both read.
 */
package com.baijiayun.liveshow.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;

import java.util.Collections;
import java.util.List;

import static com.baijiayun.bjyutils.kt.UtilsKt.getDp;

/**
 * Text items laid out in rows that wrap, one of them selected. Set it up with the chained calls,
 * then {@link #build()}; tapping another item selects it and tells the listener its position.
 */
public class GirdConstraintLayout extends ConstraintLayout {
    public enum RowGravity {
        LEFT, RIGHT
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * -1 means no item starts selected; any value outside the data range likewise selects none.
     */
    private int selected = -1;
    private ColorStateList itemContentColorStateList;
    private DrawableBuilder itemBackground;
    private RowGravity rowGravity = RowGravity.LEFT;
    private int horizontalInterval;
    private int verticalInterval;
    private List<String> data = Collections.emptyList();
    private OnItemSelectedListener itemSelectedListener;

    public GirdConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GirdConstraintLayout initSelected(int position) {
        selected = position;
        return this;
    }

    public GirdConstraintLayout itemContentColorStateList(ColorStateList colors) {
        itemContentColorStateList = colors;
        return this;
    }

    public GirdConstraintLayout itemBackground(DrawableBuilder background) {
        itemBackground = background;
        return this;
    }

    public GirdConstraintLayout rowGravity(RowGravity gravity) {
        rowGravity = gravity;
        return this;
    }

    public GirdConstraintLayout interval(int horizontal, int vertical) {
        horizontalInterval = horizontal;
        verticalInterval = vertical;
        return this;
    }

    public GirdConstraintLayout setData(List<String> data) {
        this.data = data;
        return this;
    }

    /**
     * Call it again after changing settings or data: removeAllViews drops the old items and Flow
     * first, so repeated calls don't stack views.
     */
    public GirdConstraintLayout build() {
        removeAllViews();
        int[] ids = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            TextView item = new TextView(getContext());
            // Each item needs its own id because the Flow refers to items only by id.
            item.setId(generateViewId());
            item.setText(data.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(getDp(12), getDp(4), getDp(12), getDp(4));
            if (itemContentColorStateList != null) {
                item.setTextColor(itemContentColorStateList);
            }
            if (itemBackground != null) {
                // build() on the builder is called once per item, so each item gets the result of
                // its own call.
                item.setBackground(itemBackground.build());
            }
            item.setSelected(i == selected);
            // The lambda needs an effectively final copy of i.
            int position = i;
            item.setOnClickListener(v -> select(position));
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ids[i] = item.getId();
        }
        Flow flow = new Flow(getContext());
        flow.setWrapMode(Flow.WRAP_CHAIN);
        flow.setHorizontalStyle(Flow.CHAIN_PACKED);
        // A bias of 1 pushes the packed rows to the right edge, and 0 to the left.
        flow.setHorizontalBias(rowGravity == RowGravity.RIGHT ? 1f : 0f);
        flow.setHorizontalGap(horizontalInterval);
        flow.setVerticalGap(verticalInterval);
        // A width of 0 with start and end tied to the parent makes the Flow span the parent's
        // width, which is what it wraps against.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.startToStart = params.endToEnd = params.topToTop = LayoutParams.PARENT_ID;
        addView(flow, params);
        flow.setReferencedIds(ids);
        return this;
    }

    private void select(int position) {
        // Tapping the item already selected does nothing, so the listener hears only changes; with
        // 1 selected, tapping 1 is ignored, while tapping 3 marks only child 3 and reports 3.
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < data.size(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position);
        }
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Like select, this reaches the items by child index, relying on them coming before the Flow.
     */
    public void enableAll(boolean enabled) {
        for (int i = 0; i < data.size(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }
}
