/*
 * Fills the gift result layout in onCreate from the server's response, switching between two
 * arrangements of the same views. A category 0 gift shows the usage text and the bottom container
 * and hides the code. Any other category shows the code, its redeem dates, its usage and a copy
 * button, and hides the booking text. Both the close view and the know button only dismiss.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.ps.framework.utils.ClipboardUtils;
import com.netease.uu.R;
import com.netease.uu.model.Gift;
import com.netease.uu.model.response.GiftReceiveResponse;
import com.netease.uu.utils.TimeFormatter;
import com.netease.uu.widget.UUToast;

import butterknife.ButterKnife;
import common.library.ui.view.listener.SafeClickListener;

/**
 * The result of booking or receiving a gift pack (GiftListFragment): a booked gift (category 0)
 * shows how it will be handed out; a code gift shows its code with a copy button, the time it can
 * be redeemed in and how to use it. received tells that the code was received before and is only
 * shown again.
 */
public class GiftReceiveDialog extends BaseDialog {
    View mClose;
    TextView mTitle;
    TextView mBookingUsage;
    View mCodeContainer;
    View mBottomContainer;
    View mDesc;
    TextView mCode;
    View mCopy;
    View mKnow;
    TextView mTimeLimit;
    TextView mUsage;

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; its gift must not
     * be null.
     */
    private final GiftReceiveResponse response;
    private final boolean received;

    public GiftReceiveDialog(Context context, GiftReceiveResponse response, boolean received) {
        super(context);
        this.response = response;
        this.received = received;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_receive);
        // Views are bound only here, after the layout is set, so they are null before the first
        // onCreate.
        ButterKnife.bind(this);

        SafeClickListener close = new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                dismiss();
            }
        };
        mClose.setOnClickListener(close);
        mKnow.setOnClickListener(close);

        Gift gift = response.gift;
        // Booked gifts stop here: the code views and the copy listener are never set up for them.
        if (gift.category == 0) {
            mTitle.setText(R.string.gift_booked_success);
            mBookingUsage.setVisibility(View.VISIBLE);
            mBookingUsage.setText(response.usage);
            mCodeContainer.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.VISIBLE);
            return;
        }

        // received changes only the title; the code and the dates show the same either way.
        mTitle.setText(received ? R.string.gift_my_code : R.string.gift_received_success);
        mBookingUsage.setVisibility(View.GONE);
        mCodeContainer.setVisibility(View.VISIBLE);
        mDesc.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.GONE);
        mCode.setText(response.code);
        // Both times go through the same yyyy-MM-dd pattern, begin time first, into the
        // gift_time_limit string.
        mTimeLimit.setText(getContext().getString(R.string.gift_time_limit,
                TimeFormatter.format(response.beginTime, "yyyy-MM-dd"), TimeFormatter.format(response.endTime, "yyyy-MM-dd")));
        mUsage.setText(response.usage);
        mCopy.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The toast appears only when the copy reports success; a failed copy is silent.
                if (ClipboardUtils.copy(v.getContext(), response.code)) {
                    UUToast.display(R.string.gift_code_copied);
                }
            }
        });
    }
}
