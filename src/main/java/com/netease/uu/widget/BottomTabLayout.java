/*
 * Shows a three-tab bottom bar (all games, boost, my) in which one tab is selected at a time, with
 * boost selected at construction. User clicks and the setXSelected methods take the same handler
 * path. The handler notes whether the tab was already selected, moves the selection, then tells
 * the listener, so a listener can tell a re-tap from a switch. Red points stay hidden while their
 * own tab is selected. The selection survives recreation as a child index in SavedState.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.uu.R;

import com.netease.ps.framework.listener.ViewClickListener;

public class BottomTabLayout extends LinearLayout {

    @BindView(R.id.all_game)
    View mAllGame;

    @BindView(R.id.boost)
    View mBoost;

    @BindView(R.id.my)
    View mMy;

    @BindView(R.id.all_game_red_point)
    View mAllGameRedPoint;

    @BindView(R.id.my_red_point)
    View mMyRedPoint;

    @BindView(R.id.tv_left_tab)
    TextView mTvLeftTab;

    @BindView(R.id.tv_right_tab)
    TextView mTvRightTab;

    private OnTabSelectedListener mListener;

    /**
     * The only tab that updateTabSelection leaves in the selected state; the isXSelected checks
     * compare against it by identity.
     */
    private View mCurrentSelected;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setWeightSum(3.0f);
        setOrientation(HORIZONTAL);

        // Inflating into this layout makes the inflated views its children, which is what the
        // index-based save and restore count.
        inflate(context, R.layout.layout_bottom_tab_bar, this);
        ButterKnife.bind(this);

        mBoost.setSelected(true);
        mCurrentSelected = mBoost;

        // Stops touches from splitting across children, so two fingers cannot press two tabs at
        // once.
        setMotionEventSplittingEnabled(false);

        mAllGame.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                onAllGameClicked(v);
            }
        });
        mBoost.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                onBoostClicked(v);
            }
        });
        mMy.setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                onMyClicked(v);
            }
        });
    }

    private void updateTabSelection(final View view) {
        // Re-selecting the current tab is a no-op; otherwise the previous tab is deselected first
        // so only one stays selected.
        if (view != mCurrentSelected) {
            if (mCurrentSelected != null) {
                mCurrentSelected.setSelected(false);
            }
            view.setSelected(true);
            mCurrentSelected = view;
        }
    }

    public boolean isAllGameSelected() {
        return mCurrentSelected == mAllGame;
    }

    public boolean isBoostSelected() {
        return mCurrentSelected == mBoost;
    }

    public boolean isMySelected() {
        return mCurrentSelected == mMy;
    }

    void onAllGameClicked(final View v) {
        // Read before updateTabSelection, because afterwards it would always be true. With boost
        // selected, tapping boost passes true, and tapping my passes false.
        boolean selected = v.isSelected();
        updateTabSelection(v);
        if (mListener != null) {
            mListener.onAllGameSelected(selected);
        }
    }

    void onBoostClicked(final View v) {
        boolean selected = v.isSelected();
        updateTabSelection(v);
        if (mListener != null) {
            mListener.onBoostSelected(selected);
        }
    }

    void onMyClicked(final View v) {
        boolean selected = v.isSelected();
        updateTabSelection(v);
        if (mListener != null) {
            mListener.onMySelected(selected);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            int totalChildren = getChildCount();
            // An index at or past the child count is ignored, which keeps the selection made in
            // the constructor.
            if (savedState.selectedIndex < totalChildren) {
                for (int i = 0; i < totalChildren; i++) {
                    View child = getChildAt(i);
                    // Relies on the tab views being direct children in a fixed order, because the
                    // index was produced by indexOfChild.
                    child.setSelected( (i == savedState.selectedIndex));
                    if (i == savedState.selectedIndex) {
                        mCurrentSelected = child;
                    }
                }
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Falls back to index 1, the same default as SavedState.selectedIndex.
        savedState.selectedIndex = mCurrentSelected != null ? indexOfChild(mCurrentSelected) : 1;
        return savedState;
    }

    public void setAllGameRedPoint(boolean hasRedPoint) {
        // updateTabSelection never touches red points, so callers must call this again after a
        // selection change for the point to react.
        if (mAllGame.isSelected()) {
            mAllGameRedPoint.setVisibility(View.INVISIBLE);
        } else {
            mAllGameRedPoint.setVisibility(hasRedPoint ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setAllGameSelected() {
        // Goes through the click path, so the listener fires exactly as it would for a user tap.
        onAllGameClicked(mAllGame);
    }

    public void setBoostSelected() {
        onBoostClicked(mBoost);
    }

    public void setLeftTabTitle(int resId) {
        mTvLeftTab.setText(resId);
    }

    public void setLeftTabTitle(CharSequence text) {
        mTvLeftTab.setText(text);
    }

    public void setMyRedPoint(boolean hasRedPoint) {
        if (mMy.isSelected()) {
            mMyRedPoint.setVisibility(View.INVISIBLE);
        } else {
            mMyRedPoint.setVisibility(hasRedPoint ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setMySelected() {
        onMyClicked(mMy);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void setRightTabTitle(int resId) {
        mTvRightTab.setText(resId);
    }

    /**
     * selectedAlready is true only when the tab was already selected before the tap or call.
     */
    public interface OnTabSelectedListener {
        void onAllGameSelected(final boolean selectedAlready);
        void onBoostSelected(final boolean selectedAlready);
        void onMySelected(final boolean selectedAlready);
    }

    static class SavedState extends BaseSavedState {

        int selectedIndex = 1;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Write order must match the Parcel constructor below: the superclass state first,
            // then the index.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.selectedIndex);
        }

        SavedState(final Parcel source) {
            super(source);
            this.selectedIndex = source.readInt();
        }

        /**
         * Android uses this CREATOR to rebuild the state from a Parcel after process death.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }
}
