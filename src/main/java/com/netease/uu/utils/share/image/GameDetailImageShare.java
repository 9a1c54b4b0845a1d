/*
 * Renders a game-detail share card and captures it as a bitmap. prepare loads the icon, top image,
 * share icon and QR code, plus a blurred copy for a portrait top image, and passes each to
 * checkImage under the key that populate later reads from getBitmaps. prepare also sets the
 * tall-image flag that showTopImage relies on, so it must run before populate. populate fills the
 * bound views, and createBitmap redraws the QR code for the given flag and snapshots the root
 * view.
 */
package com.netease.uu.utils.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.ps.framework.utils.ListUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.ps.framework.utils.StringUtils;
import com.netease.ps.share.image.ImageShare;
import com.netease.uu.utils.share.ShareUtils;
import com.netease.uu.R;
import com.netease.uu.activity.SearchGameActivity;
import com.netease.uu.model.Label;
import com.netease.uu.model.share.GameDetailImageContent;
import com.netease.uu.utils.ImageUtils;
import com.netease.uu.utils.LabelStyler;
import com.netease.uu.utils.LocaleUtils;
import com.netease.uu.widget.UUFlowLayout;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class GameDetailImageShare extends ImageShare<GameDetailImageContent> {

    @BindView(R.id.content)
    View mContentView;
    @BindView(R.id.bg_top_image)
    ImageView mBgTopImage;
    @BindView(R.id.top_image)
    ImageView mTopImage;
    @BindView(R.id.icon)
    ImageView mGameIcon;
    @BindView(R.id.uu_icon)
    ImageView mUUIcon;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.manufacture)
    TextView mManufacture;
    @BindView(R.id.followed_count)
    TextView mFollowedCount;
    @BindView(R.id.labels_container)
    UUFlowLayout mLabelsContainer;
    @BindView(R.id.game_desc)
    TextView mGameDesc;
    @BindView(R.id.qr_code)
    ImageView mQrCode;
    @BindView(R.id.slogan)
    TextView mSlogan;

    /**
     * Set by prepare when the top image is taller than it is wide; showTopImage then resizes the
     * view and shows the blurred backdrop.
     */
    private boolean isTopImageTall = false;

    public GameDetailImageShare(Context context) {
        super(context);
        // Fills the @BindView fields from the root view, so the views are usable only after this
        // returns.
        ButterKnife.bind(this, getRootView());
    }

    /**
     * Picks a unit by magnitude and locale, divides by it and formats with up to two decimals: in
     * Chinese 123456 becomes 12.3456, shown as 12.35万人关注; in English 2500000 is under ten million,
     * so it is divided by 1000 and shown as 2,500K followed.
     */
    private void formatFollowedCount(double followedCount) {
        String pattern = "";
        long divisor = 1;
        // Chinese locales group by ten thousand and by a hundred million, and the unit text
        // follows simplified or traditional script.
        if (LocaleUtils.isChinese()) {
            if (followedCount < 100000) {
                pattern =
                        LocaleUtils.isSimplifiedChinese() ? "#,###人关注" : "#,###人關注";
            } else if (followedCount < 1000000000) {
                divisor = 10000;
                pattern = LocaleUtils.isSimplifiedChinese() ? "#,###.##万人关注" : "#,###.##萬人關注";
            } else {
                divisor = 100000000;
                pattern = LocaleUtils.isSimplifiedChinese() ? "#,###.##亿人关注" : "#,###.##億人關注";
            }
        } else {
            if (followedCount < 100000) {
                pattern = "#,### followed";
            } else if (followedCount < 10000000) {
                divisor = 1000;
                pattern = "#,###.##K followed";
            } else if (followedCount < 10000000000L) {
                divisor = 1000000;
                pattern = "#,###.##M followed";
            } else {
                divisor = 1000000000;
                pattern = "#,###.##B followed";
            }
        }
        DecimalFormat df = new DecimalFormat(pattern);
        mFollowedCount.setText(df.format(followedCount / divisor));
    }

    private void showTopImage(Map<String, Bitmap> bitmaps) {
        final GameDetailImageContent content = getContent();
        if (content.topImageUrl != null) {
            // A portrait image gets a fixed 202dp height with wrapped width, and its blurred copy
            // is shown behind it.
            if (isTopImageTall) {
                mTopImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTopImage.getLayoutParams().height = ScreenUtils.dp2px(getContext(), 202);
                mBgTopImage.setVisibility(View.VISIBLE);
                mBgTopImage.setImageBitmap(bitmaps.get("blur"));
            }
            mTopImage.setImageBitmap(bitmaps.get(content.topImageUrl));
        }
    }

    /**
     * Adds one styled TextView per label that opens a game search for the label's name when
     * clicked; the container is hidden when the list is null or empty.
     */
    private void addLabelViews(List<Label> labels) {
        if (!ListUtils.isEmpty(labels)) {
            for (int i = 0; i < labels.size(); i++) {
                final Label label = labels.get(i);
                TextView labelView = new TextView(getContext());
                labelView.setText(label.name);
                labelView.setOnClickListener(
                        new SafeClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                SearchGameActivity.launch(view.getContext(), label.name);
                            }
                        });
                LabelStyler.style(labelView, 16, label.category, true);
                mLabelsContainer.addView(labelView);
            }
            mLabelsContainer.setVisibility(View.VISIBLE);
        } else {
            mLabelsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public Bitmap createBitmap(String savedFlag) {
        GameDetailImageContent content = getContent();
        // The QR code is regenerated with the caller's flag, replacing the one prepare built with
        // SAVE_ALBUM, before the view is captured.
        mQrCode.setImageBitmap(createQrBitmap(content.qrCode, savedFlag));
        return createShareBitmap();
    }

    @Override
    public boolean prepare() {
        final GameDetailImageContent content = getContent();
        boolean passed = checkImage(content.iconUrl, loadBitmap(content.iconUrl));
        if (content.topImageUrl != null) {
            Bitmap topImage = loadBitmap(content.topImageUrl);
            // Tall means height strictly greater than width; a square image keeps the normal
            // layout.
            if (topImage != null && topImage.getHeight() > topImage.getWidth()) {
                isTopImageTall = true;
                Bitmap blur = ImageUtils.blur(topImage, 0.4f, 10);
                // From here on, && skips each checkImage call, along with the loadBitmap or
                // createQrBitmap in its arguments, once an earlier check has failed.
                passed = passed && checkImage("blur", blur);
            }
            passed = passed && checkImage(content.topImageUrl, loadBitmap(content.topImageUrl));
        }
        passed = passed && checkImage(content.shareIcon, loadBitmap(content.shareIcon));
        passed = passed && checkImage(content.qrCode, createQrBitmap(content.qrCode, "SAVE_ALBUM"));
        return passed;
    }

    @Override
    public void populate() {
        final GameDetailImageContent content = getContent();
        final Map<String, Bitmap> bitmaps = getBitmaps();
        showTopImage(bitmaps);
        mGameIcon.setImageBitmap(bitmaps.get(content.iconUrl));
        mUUIcon.setImageBitmap(bitmaps.get(content.shareIcon));
        mName.setText(content.name);
        // The publisher view is made visible only when there is text; otherwise it keeps its
        // visibility from the layout.
        if (StringUtils.isNotEmpty(content.publisher)) {
            mManufacture.setVisibility(View.VISIBLE);
            mManufacture.setText(content.publisher);
        }
        formatFollowedCount(content.follows);
        addLabelViews(content.labels);
        mGameDesc.setText(content.desc);
        mSlogan.setText(content.slogan);
        mQrCode.setImageBitmap(bitmaps.get(content.qrCode));
    }

    public Bitmap createShareBitmap() {
        return ShareUtils.captureView(getRootView());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_share_game_detail;
    }
}
