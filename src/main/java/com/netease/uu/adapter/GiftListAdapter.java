/*
 * Displays gifts in a RecyclerView through ListAdapter, which diffs each submitted list against
 * the shown one, with an optional footer row after the last gift. When hasFooter is set,
 * getItemCount, getItemViewType and getItem all treat the last position as the footer, and
 * onCreateViewHolder inflates the footer layout for its view type. Each gift row shows a title, a
 * description, a capped remaining count, a category icon and a receive button whose label and
 * enabled state depend on category and availability. Clicks go to the OnGiftClickListener given to
 * setListener, together with the row's position at click time.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.model.Gift;

import java.util.List;

public class GiftListAdapter extends ListAdapter<Gift, RecyclerView.ViewHolder> {

    /**
     * May be null, in which case clicks are ignored. Handlers read it at click time, so a later
     * setListener also reaches rows already bound.
     */
    private OnGiftClickListener listener;
    /**
     * Set only in the constructor; when true, one footer row follows the gifts.
     */
    private boolean hasFooter;

    public GiftListAdapter(List<Gift> initials, boolean hasFooter) {
        // Rows count as the same gift when their ids match, and they are redrawn only when equals
        // reports a change.
        super(new DiffUtil.ItemCallback<Gift>() {
            @Override
            public boolean areContentsTheSame(Gift gift, Gift other) {
                return gift.equals(other);
            }

            @Override
            public boolean areItemsTheSame(Gift gift, Gift other) {
                return gift.id == other.id;
            }
        });

        this.hasFooter = hasFooter;

        submitList(initials);
    }

    @Override
    protected Gift getItem(int position) {
        // the footer row has no gift behind it
        if (hasFooter && position == getItemCount() - 1) {
            // An empty Gift is returned so the last position never reads past the submitted list;
            // onBindViewHolder never binds it because footer holders are not Holder instances.
            return new Gift();
        }

        return super.getItem(position);
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * A reloaded list: diffed against the shown one by gift id.
     */
    public void setGifts(List<Gift> gifts) {
        submitList(gifts);
    }

    /**
     * Rebinds the row of a gift that was replaced in the shown list.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 gifts with a footer give 6 rows, and position 5 is the footer; an empty list
        // still shows the footer as row 0.
        if (hasFooter) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same last-position test as getItem; 1 selects the footer branch of
        // onCreateViewHolder.
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left unbound and show only their inflated layout.
        if (holder instanceof Holder) {
            Holder h = (Holder) holder;
            // the click listener reads the holder's current position at click time
            h.bindGift(getItem(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_gift_list, parent, false);
            return new Holder(view);
        } else {
            View view = inflater.inflate(R.layout.footer_gift_list, parent, false);
            return new FooterViewHolder(view);
        }
    }

    public interface OnGiftClickListener {
        void onItemClick(int position, Gift gift);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class so its click handlers can reach the adapter's listener; the gift field keeps the
     * last bound gift for them.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.title)
        TextView mTitle;

        @BindView(R.id.desc)
        TextView mDesc;

        @BindView(R.id.receive)
        TextView mReceive;

        @BindView(R.id.remainder)
        TextView mRemainder;

        private Gift gift;

        Holder(View itemView) {
            super(itemView);
            // Assigns the view fields that bindGift writes to, so it must run before any bind.
            ButterKnife.bind(this, itemView);
        }

        void bindGift(Gift gift, int position) {
            // Stored first because bindIcon and bindReceiveButton read this field.
            this.gift = gift;

            mTitle.setText(gift.title);
            mDesc.setText(gift.desc);
            // Counts above 999 are capped in the label: 1500 shows as 999+, while 999 shows as
            // 999.
            mRemainder.setText(itemView.getContext().getString(R.string.remaining,
                    gift.remainder > 999 ? "999+" : String.valueOf(gift.remainder)));

            // Fewer than 100 remaining, zero included, selects the warning tag.
            if (gift.remainder >= 100) {
                mRemainder.setBackgroundResource(R.drawable.tag_gift_remaining_default);
            } else {
                mRemainder.setBackgroundResource(R.drawable.tag_gift_remaining_warning);
            }

            bindIcon();
            bindReceiveButton(position);
        }

        void bindReceiveButton(int position) {
            // category 0 is a bookable gift, anything else a redeemable code
            if (gift.category == 0) {
                if (gift.available) {
                    mReceive.setText(R.string.booking);
                    mReceive.setPressed(false);
                    mReceive.setEnabled(true);
                    mReceive.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            // This is the row's position after any diff moves; NO_POSITION, as for
                            // a row being removed, skips the callback.
                            int current = getAdapterPosition();
                            if (listener != null && current != RecyclerView.NO_POSITION) {
                                listener.onItemClick(current, gift);
                            }
                        }
                    });
                } else {
                    // Pressed and enabled are set in every branch because recycled holders keep
                    // the state left by their previous gift.
                    mReceive.setText(R.string.booked);
                    mReceive.setPressed(true);
                    mReceive.setEnabled(false);
                }
            } else {
                // Redeemable gifts stay clickable either way, labelled to receive the gift or to
                // view the code already claimed.
                if (gift.available) {
                    mReceive.setText(R.string.receive);
                } else {
                    mReceive.setText(R.string.view_redemption_code);
                }
                mReceive.setPressed(false);
                mReceive.setEnabled(true);
                mReceive.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        int current = getAdapterPosition();
                        if (listener != null && current != RecyclerView.NO_POSITION) {
                            listener.onItemClick(current, gift);
                        }
                    }
                });
            }
        }

        void bindIcon() {
            // Same category split as the receive button: 0 shows the gift image, and any other
            // value shows the coupon image.
            if (gift.category == 0) {
                mIcon.setImageResource(R.drawable.img_discover_detail_gift);
            } else {
                mIcon.setImageResource(R.drawable.img_discover_detail_coupon);
            }
        }
    }
}
