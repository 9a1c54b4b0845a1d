/*
 * A horizontal RecyclerView with a PagerSnapHelper, so each fling settles on one card. current
 * tracks the shown card from two sides: the scroll listener updates it when a swipe settles, and
 * showCard sets it for jumps. Each side reports to the listener only when the position actually
 * changes.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.uu.R;

/**
 * Cards side by side, one at a time: a swipe or previous/next turns to the neighbouring card, and
 * the listener hears which card is shown. Each card's view holds its holder under R.id.tag.
 */
public class StackView extends RecyclerView {

    public interface OnCardChangeListener {
        void onCardChanged(int position);
    }

    private final LinearLayoutManager layoutManager;
    private OnCardChangeListener listener;
    private int current;

    public StackView(@NonNull Context context) {
        this(context, null);
    }

    public StackView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // After snapping, the fully visible card is the one shown; NO_POSITION,
                    // returned when no card is fully visible, is ignored.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != NO_POSITION && position != current) {
                        current = position;
                        if (listener != null) {
                            listener.onCardChanged(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Stores the holder under R.id.tag on each attached card, so code holding only the card's
        // view can reach its holder.
        child.setTag(R.id.tag, getChildViewHolder(child));
    }

    public void setOnCardChangeListener(OnCardChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrent() {
        return current;
    }

    public void showCard(int position) {
        // Out-of-range positions and the current one are ignored, so previous on the first card
        // and next on the last do nothing.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount() || position == current) {
            return;
        }
        // Set before scrolling, so an idle callback for the same position that follows sees no
        // change and does not notify twice.
        current = position;
        scrollToPosition(position);
        if (listener != null) {
            listener.onCardChanged(position);
        }
    }

    public void previous() {
        showCard(current - 1);
    }

    public void next() {
        showCard(current + 1);
    }
}
