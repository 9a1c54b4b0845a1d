/*
 * Footer for a game list that switches among four states (loading, failed, end and dismissed) by
 * showing or hiding a loading view, a reload button, an end hint and an add-game button. Every
 * constructor inflates the layout into this view and applies type 0, so the loading view is
 * visible from the start. setType stores the state and refreshes visibility at once. The owner
 * supplies the click handlers for the reload and add-game buttons.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import core.common.app.databinding.AllGameFooterBinding;
import core.common.framework.ui.listener.ClickListener;

public class AllGameFooterView extends RelativeLayout {
    /**
     * These constants match the integer checks in updateViews: 0 is loading, 1 is failed, 2 is end
     * and 3 is dismiss.
     */
    public static final int TYPE_DISMISS = 3;
    public static final int TYPE_END = 2;
    public static final int TYPE_FAILED = 1;
    public static final int TYPE_LOADING = 0;
    private AllGameFooterBinding binding;
    private int mType;

    public AllGameFooterView(Context context) {
        this(context, null);
    }

    // Shows only the views that belong to the current footer type.
    private void updateViews() {
        int type = this.mType;
        // 0 and 8 are View.VISIBLE and View.GONE, so hidden views take no space. A type outside 0
        // to 3 matches no branch and leaves the previous visibility unchanged.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        this.binding.endHint.setVisibility(8);
                        this.binding.addGameButton.setVisibility(8);
                        this.binding.loadingView.setVisibility(8);
                        this.binding.reloadButton.setVisibility(8);
                    }
                } else {
                    // The end state shows the hint together with the add-game button, so the user
                    // can add a game after the last item.
                    this.binding.endHint.setVisibility(0);
                    this.binding.addGameButton.setVisibility(0);
                    this.binding.loadingView.setVisibility(8);
                    this.binding.reloadButton.setVisibility(8);
                }
            } else {
                this.binding.endHint.setVisibility(8);
                this.binding.addGameButton.setVisibility(8);
                this.binding.loadingView.setVisibility(8);
                this.binding.reloadButton.setVisibility(0);
            }
        } else {
            this.binding.endHint.setVisibility(8);
            this.binding.addGameButton.setVisibility(8);
            this.binding.loadingView.setVisibility(0);
            this.binding.reloadButton.setVisibility(8);
        }
    }

    public int getType() {
        return this.mType;
    }

    public void setOnAddGameClickListener(ClickListener clickListener) {
        this.binding.addGameButton.setOnClickListener(clickListener);
    }

    public void setOnReloadClickListener(ClickListener clickListener) {
        this.binding.reloadButton.setOnClickListener(clickListener);
    }

    /**
     * Any int is stored as given; for example, setType(5) makes getType return 5 while the views
     * keep their previous state.
     */
    public void setType(int type) {
        this.mType = type;
        updateViews();
    }

    public AllGameFooterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AllGameFooterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mType = 0;
        // Passing this as the parent puts the inflated children inside this RelativeLayout. It
        // must come before updateViews, which reads the binding.
        this.binding = AllGameFooterBinding.inflate(LayoutInflater.from(context), this);
        updateViews();
    }
}
