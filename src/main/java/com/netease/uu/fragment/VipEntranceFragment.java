/*
 * Shows a VIP membership entrance card whose content comes from a server response cached in app
 * preferences. loadVipEntrance fetches the entrance, stores its JSON and calls showEntrance, which
 * reads the cache back and falls back to a default entrance when nothing usable is stored.
 * showEntrance may load a background image first, then hands the entrance to renderEntrance, which
 * sets banner, buttons, membership text and click handlers. Failures set flags that V() checks to
 * retry; otherwise V() logs a ShowVipEntranceLog, and login changes arrive through EventBus and
 * trigger a reload.
 */
package com.netease.uu.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import androidx.viewbinding.ViewBindings;
import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.model.UserInfo;
import com.netease.uu.model.VipEntrance;
import com.netease.uu.model.log.vip.ShowVipEntranceLog;
import com.netease.uu.model.log.vip.VipEntranceLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.UUNetworkResponse;
import com.netease.uu.model.response.VipEntranceResponse;
import com.netease.uu.widget.FitWidthAtBottomImageView;
import com.netease.ps.framework.widget.MaxHeightRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.netease.uu.utils.AppPrefs;
import helper.ApplicationHelper;
import com.netease.uu.utils.LinkUtils;
import com.netease.uu.utils.UserManager;

import com.netease.uu.listener.ResponseListener;

import analytics.Analytics;

import common.ModularFragment;

import request.VipEntranceRequest;

import compat.ColorUtils;

import databinding.FragmentVipEntranceBinding;

import com.netease.uu.event.LoginStateChangedEvent;

import we.GsonHelper;

import com.netease.ps.framework.utils.StringUtils;

import com.netease.ps.framework.listener.ViewClickListener;

import navigation.LinkOpener;

public class VipEntranceFragment extends ModularFragment {
    public FragmentVipEntranceBinding binding;
    /**
     * Id of the entrance last chosen by showEntrance; V() logs a view only while it is non-null.
     */
    public String entranceId = null;
    /**
     * Set when the background image fails, so the next V() renders again instead of logging.
     */
    public boolean imageLoadFailed = false;
    /**
     * Set on request failure or error so the next V() repeats the request; cleared on success.
     */
    public boolean requestFailed = false;

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        // Paired with the unregister in P(); without this registration onLoginStateChangedEvent
        // receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_entrance, container, false);
        // For the first six lookups missingId is set before each search; for the last four it is
        // set in the else branches, so a missing vip_time sets it to vip_time before the throw.
        int missingId = R.id.go_vip_dark;
        Button goVipDark = (Button) ViewBindings.findChildViewById(view, R.id.go_vip_dark);
        if (goVipDark != null) {
            missingId = R.id.go_vip_light;
            Button goVipLight = (Button) ViewBindings.findChildViewById(view, R.id.go_vip_light);
            if (goVipLight != null) {
                missingId = R.id.vip_banner;
                FitWidthAtBottomImageView vipBanner = (FitWidthAtBottomImageView) ViewBindings.findChildViewById(view, R.id.vip_banner);
                if (vipBanner != null) {
                    missingId = R.id.vip_base_container;
                    RelativeLayout vipBaseContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.vip_base_container);
                    if (vipBaseContainer != null) {
                        missingId = R.id.vip_desc;
                        TextView vipDesc = (TextView) ViewBindings.findChildViewById(view, R.id.vip_desc);
                        if (vipDesc != null) {
                            missingId = R.id.vip_divider;
                            View vipDivider = ViewBindings.findChildViewById(view, R.id.vip_divider);
                            if (vipDivider != null) {
                                // The inflated root is itself the MaxHeightRelativeLayout, and it
                                // is passed to the binding twice.
                                MaxHeightRelativeLayout root = (MaxHeightRelativeLayout) view;
                                LinearLayout vipTextContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.vip_text_container);
                                if (vipTextContainer != null) {
                                    TextView vipTime = (TextView) ViewBindings.findChildViewById(view, R.id.vip_time);
                                    if (vipTime != null) {
                                        TextView vipTitle = (TextView) ViewBindings.findChildViewById(view, R.id.vip_title);
                                        if (vipTitle != null) {
                                            TextView vipType = (TextView) ViewBindings.findChildViewById(view, R.id.vip_type);
                                            if (vipType != null) {
                                                binding = new FragmentVipEntranceBinding(root, goVipDark, goVipLight,
                                                        vipBanner, vipBaseContainer, vipDesc, vipDivider, root,
                                                        vipTextContainer, vipTime, vipTitle, vipType);
                                                return root;
                                            }
                                            missingId = R.id.vip_type;
                                        } else {
                                            missingId = R.id.vip_title;
                                        }
                                    } else {
                                        missingId = R.id.vip_time;
                                    }
                                } else {
                                    missingId = R.id.vip_text_container;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so no view is returned and binding stays
        // unset.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void P() {
        EventBus.getDefault().unregister(this);
        super.P();
    }

    @Override
    public void V() {
        super.V();
        // The branches are exclusive in this order: a failed request is retried first, then a
        // failed image is re-rendered, and only when neither is pending is the view logged and the
        // current time in milliseconds stored as a string.
        if (requestFailed) {
            requestFailed = false;
            loadVipEntrance();
        } else if (imageLoadFailed) {
            imageLoadFailed = false;
            showEntrance();
        } else if (entranceId != null) {
            Analytics.Holder.INSTANCE.log(new ShowVipEntranceLog(entranceId));
            AppPrefs.getPrefs().edit().putString("last_vip_entrance_view_time",
                            String.valueOf(System.currentTimeMillis()))
                    .apply();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Renders the cached entrance at once, then fetches a fresh one that re-renders on
        // success.
        showEntrance();
        loadVipEntrance();
    }

    @Subscribe
    public void onLoginStateChangedEvent(LoginStateChangedEvent event) {
        // Each login change refetches, and the following render reads the current user info for
        // the membership text.
        loadVipEntrance();
    }

    public void loadVipEntrance() {
        // Returns without a request when G() is false or s() is null; neither case sets
        // requestFailed, so no retry is queued.
        if (!G()) {
            return;
        }
        if (s() == null) {
            return;
        }
        VipEntranceRequest request = new VipEntranceRequest(new ResponseListener() {

            @Override
            public void onSuccess(UUNetworkResponse response) {
                VipEntranceResponse vipEntranceResponse = (VipEntranceResponse) response;
                requestFailed = false;
                VipEntrance vipEntrance = vipEntranceResponse.vipEntrance;
                // The fresh entrance is stored as JSON under "vip_entrance" and read back by
                // showEntrance, so fresh and cached data pass the same parsing and fallback rules.
                AppPrefs.getPrefs().edit().putString("vip_entrance",
                        new GsonHelper().toJson(vipEntrance)).apply();
                showEntrance();
            }

            // Both failure paths only set requestFailed and render nothing, so the card keeps
            // showing the entrance rendered from the cache.
            @Override
            public boolean onFailure(FailureResponse failureError) {
                requestFailed = true;
                return false;
            }

            @Override
            public void onError(VolleyError volleyError) {
                volleyError.printStackTrace();
                requestFailed = true;
            }
        });
        addRequest(request);
    }

    /**
     * Falls back to a default VipEntrance when nothing is cached, when StringUtils.isValid rejects
     * the parsed object, or when the click limit is reached. A clickTimes of 0 means no limit;
     * with clickTimes 3 and three recorded clicks for that id, 3 >= 3 picks the default.
     */
    public final void showEntrance() {
        String localVipEntranceJson = AppPrefs.getPrefs().getString("vip_entrance", null);
        VipEntrance vipEntrance;
        if (localVipEntranceJson == null) {
            vipEntrance = new VipEntrance();
        } else {
            vipEntrance = new GsonHelper().fromJson(localVipEntranceJson, VipEntrance.class);
            if (!StringUtils.isValid(vipEntrance)) {
                vipEntrance = new VipEntrance();
            } else if (vipEntrance.clickTimes != 0
                    && AppPrefs.getVipEntranceClickTimes(vipEntrance.id)
                    >= vipEntrance.clickTimes) {
                vipEntrance = new VipEntrance();
            }
        }

        // Set before any image loading, so V() can log this id while the image is still loading.
        this.entranceId = vipEntrance.id;

        // With a background URL the card stays hidden until the image arrives; on failure it stays
        // hidden and imageLoadFailed makes the next V() try again.
        if (vipEntrance.backgroundImageUrl != null) {
            // hide first
            binding.vipBaseContainer.setVisibility(View.GONE);
            final VipEntrance entrance = vipEntrance;
            ApplicationHelper.loadImage(binding.rootView.getContext(),
                    vipEntrance.backgroundImageUrl, new ApplicationHelper.ImageLoadListener() {
                        @Override
                        public void onLoadingComplete(Object bmp) {
                            Bitmap bitmap = (Bitmap) bmp;
                            // The bitmap is used only when A is false and s() is non-null;
                            // otherwise it is dropped and imageLoadFailed is left as it was.
                            if (!VipEntranceFragment.this.A && VipEntranceFragment.this.s() != null) {
                                imageLoadFailed = false;
                                renderEntrance(entrance, bitmap);
                            }
                        }

                        @Override
                        public void onLoadingFailed() {
                            imageLoadFailed = true;
                        }
                    });
        } else {
            // Without a background URL the card renders at once with no banner.
            renderEntrance(vipEntrance, null);
        }
    }

    /**
     * Runs on every show, so the banner branches set or clear the image and listener each time
     * rather than keeping a previous render's state.
     */
    public final void renderEntrance(VipEntrance vipEntrance, Bitmap bitmap) {
        Context context = binding.vipBaseContainer.getContext();
        binding.vipBaseContainer.setVisibility(View.VISIBLE);

        if (bitmap != null) {
            binding.vipDivider.setVisibility(View.VISIBLE);
            binding.vipBanner.setVisibility(View.VISIBLE);
            binding.vipBanner.setImageBitmap(bitmap);
            // A jump URL that LinkUtils treats as a deep link opens directly, and any other opens
            // in WebViewActivity with an empty title; both record a click for this id and log it
            // as a card click.
            if (vipEntrance.jumpUrl != null) {
                binding.vipBanner.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        if (LinkUtils.isDeepLink(vipEntrance.jumpUrl)) {
                            LinkUtils.openDeepLink(v.getContext(), vipEntrance.jumpUrl);
                        } else {
                            WebViewActivity.start(v.getContext(), "", vipEntrance.jumpUrl);
                        }
                        AppPrefs.recordVipEntranceClick(vipEntrance.id);
                        Analytics.Holder.INSTANCE.log(new VipEntranceLog(vipEntrance.id,
                                vipEntrance.jumpUrl, "card"));
                    }
                });
            } else {
                binding.vipBanner.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        LinkOpener.open(v.getContext(), null);
                        AppPrefs.recordVipEntranceClick(vipEntrance.id);
                        Analytics.Holder.INSTANCE.log(new VipEntranceLog(vipEntrance.id,
                                null, "card"));
                    }
                });
            }
        } else {
            // Without a bitmap the banner and divider hide and the old listener is removed, so a
            // banner from an earlier render cannot still be clicked.
            binding.vipDivider.setVisibility(View.GONE);
            binding.vipBanner.setVisibility(View.GONE);
            binding.vipBanner.setImageBitmap(null);
            binding.vipBanner.setOnClickListener(null);
        }

        // Needs style to be non-null; only "light" and "dark" are handled, and any other style
        // leaves the buttons and text colours as they were.
        if (vipEntrance.style.equals("light")) {
            binding.goVipDark.setVisibility(View.GONE);
            binding.goVipDark.setOnClickListener(null);
            binding.goVipLight.setVisibility(View.VISIBLE);
            binding.goVipLight.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    LinkOpener.open(v.getContext(), null);
                    Analytics.Holder.INSTANCE.log(new VipEntranceLog(vipEntrance.id,
                            null, "vip_button"));
                }
            });
            binding.vipType.setTextColor(ColorUtils.getColor(context, R.color.my_vip_type_light));
            binding.vipTime.setTextColor(ColorUtils.getColor(context, R.color.my_vip_time_light));
        } else if (vipEntrance.style.equals("dark")) {
            binding.goVipLight.setVisibility(View.GONE);
            binding.goVipLight.setOnClickListener(null);
            binding.goVipDark.setVisibility(View.VISIBLE);
            binding.goVipDark.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    LinkOpener.open(v.getContext(), null);
                    Analytics.Holder.INSTANCE.log(new VipEntranceLog(vipEntrance.id,
                            null, "vip_button"));
                }
            });
            binding.vipType.setTextColor(ColorUtils.getColor(context, R.color.my_vip_type_dark));
            binding.vipTime.setTextColor(ColorUtils.getColor(context, R.color.my_vip_time_dark));
        }

        // 按会员状态设置类型、时间和按钮文字
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // No user info gives the non-member texts; an available pcVipInfo with vip 2 gets the
        // global label and with vip 1 the premium label, both checked before mvipInfo, so a user
        // with both sees the pcVipInfo label.
        if (userInfo == null) {
            binding.vipType.setText(R.string.mobile_vip);
            binding.vipTime.setText(R.string.not_vip);
            binding.goVipLight.setText(R.string.understand_vip);
            binding.goVipDark.setText(R.string.understand_vip);
        } else {
            if (userInfo.pcVipInfo.isVipAvailable()
                    && userInfo.pcVipInfo.vip == 2) {
                binding.vipType.setText(R.string.global_vip);
                // availableIn receives g0(), and its result is formatted into the vip_available
                // string.
                binding.vipTime.setText(getString(R.string.vip_available, userInfo.pcVipInfo.availableIn(g0())));
                binding.goVipLight.setText(R.string.check_vip);
                binding.goVipDark.setText(R.string.check_vip);
            } else if (userInfo.pcVipInfo.isVipAvailable()
                    && userInfo.pcVipInfo.vip == 1) {
                binding.vipType.setText(R.string.premium_vip);
                binding.vipTime.setText(getString(R.string.vip_available, userInfo.pcVipInfo.availableIn(g0())));
                binding.goVipLight.setText(R.string.check_vip);
                binding.goVipDark.setText(R.string.check_vip);
            } else if (userInfo.mvipInfo.isVipAvailable()) {
                binding.vipType.setText(R.string.mobile_vip);
                binding.vipTime.setText(getString(R.string.vip_available, userInfo.mvipInfo.availableIn(g0())));
                binding.goVipLight.setText(R.string.check_vip);
                binding.goVipDark.setText(R.string.check_vip);
            } else {
                binding.vipType.setText(R.string.mobile_vip);
                binding.vipTime.setText(R.string.not_vip);
                binding.goVipLight.setText(R.string.understand_vip);
                binding.goVipDark.setText(R.string.understand_vip);
            }
        }

        // The text block hides only when title and desc are both null; an empty string still shows
        // it.
        if (vipEntrance.title == null && vipEntrance.desc == null) {
            binding.vipTextContainer.setVisibility(View.GONE);
        } else {
            binding.vipTextContainer.setVisibility(View.VISIBLE);
        }

        // Null title or desc are written as empty text so values from an earlier render do not
        // remain.
        if (vipEntrance.title != null) {
            binding.vipTitle.setText(vipEntrance.title);
        } else {
            binding.vipTitle.setText("");
        }

        if (vipEntrance.desc != null) {
            binding.vipDesc.setText(vipEntrance.desc);
        } else {
            binding.vipDesc.setText("");
        }

        // Replaced on every render, so a card click uses the latest entrance's id.
        binding.vipBaseContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                LinkOpener.open(v.getContext(), null);
                AppPrefs.recordVipEntranceClick(vipEntrance.id);
                Analytics.Holder.INSTANCE.log(new VipEntranceLog(vipEntrance.id,
                        null, "card"));
            }
        });
    }
}
