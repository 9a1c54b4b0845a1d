/*
 * Runs a floating ball overlay for a game launched in a virtual environment. The ball shows the
 * game's icon and two buttons, one that returns to the game and one that stops acceleration. The
 * two buttons swap roles and images depending on which screen edge the ball is near. While
 * attached, it listens on the default EventBus and dismisses itself or switches games when the VPN
 * or the acceleration stops. Its position is saved to preferences after each magnet snap and read
 * back in initLocation once a game is set.
 */
package com.netease.uu.widget.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.uu.R;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UZoneFloatingBallButtonClickLog;
import com.netease.uu.virtual.VirtualApiUtilsKt;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.CustomClipLinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.netease.ps.framework.listener.ViewClickListener;
import shared.modules.app.analytics.AnalyticsHelper;
import ei.AppConfig;
import app.modules.main.databinding.FloatingBallBinding;
import com.netease.uu.event.AccStopEvent;
import com.netease.uu.event.VpnDestroyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UZoneFloatingView extends FloatingMagnetView {
    private final FloatingBallBinding binding;
    private Game mGame;

    public UZoneFloatingView(Context context) {
        super(context);
        // Inflated without attaching, then added by hand, so view is the layout's own root; the
        // cast below relies on that root being a CustomClipLinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_u_zone_floating, this, false);
        addView(view);
        // missingId moves forward after each successful lookup, so the exception names the first
        // absent child; for example, if icon is found but left is not, the message names
        // R.id.left.
        int missingId = R.id.icon;
        AppCompatImageView icon = view.findViewById(R.id.icon);
        if (icon != null) {
            missingId = R.id.left;
            AppCompatImageView left = view.findViewById(R.id.left);
            if (left != null) {
                missingId = R.id.right;
                AppCompatImageView right = view.findViewById(R.id.right);
                if (right != null) {
                    CustomClipLinearLayout layout = (CustomClipLinearLayout) view;
                    // The root is passed twice, as the binding root and as its container field,
                    // which onMoveToEdgeStart reshapes.
                    binding = new FloatingBallBinding(layout, icon, left, right, layout);
                    initView();
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private void initView() {
        // Near the left edge this button means back to game, otherwise it means close; the right
        // button mirrors this, matching the images set in onMoveToEdgeStart. Clicks before setGame
        // do nothing.
        binding.left.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (mGame != null) {
                    if (isNearLeft()) {
                        AnalyticsHelper.LogManagerHolder.LogManager.log(new UZoneFloatingBallButtonClickLog(mGame.gid, "back_game"));
                        VirtualApiUtilsKt.getVirtualManager().launchGameInVirtual(getContext(), 0, mGame, VirtualApiUtilsKt.getVirtualManager().getGamePackageName(mGame));
                    } else {
                        ProxyManage.stopAcceleration(mGame);
                        AnalyticsHelper.LogManagerHolder.LogManager.log(new UZoneFloatingBallButtonClickLog(mGame.gid, "close"));
                    }
                }
            }
        });

        binding.right.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (mGame != null) {
                    if (isNearLeft()) {
                        ProxyManage.stopAcceleration(mGame);
                        AnalyticsHelper.LogManagerHolder.LogManager.log(new UZoneFloatingBallButtonClickLog(mGame.gid, "close"));
                    } else {
                        AnalyticsHelper.LogManagerHolder.LogManager.log(new UZoneFloatingBallButtonClickLog(mGame.gid, "back_game"));
                        VirtualApiUtilsKt.getVirtualManager().launchGameInVirtual(getContext(), 0, mGame, VirtualApiUtilsKt.getVirtualManager().getGamePackageName(mGame));
                    }
                }
            }
        });

        super.setMagnetWidth(0);
        super.setMagnetDelay(1000);
    }

    @Override
    public void initLocation() {
        // Saved coordinates are read only when a game is set, so setGame must run before this;
        // each axis defaults to MARGIN_EDGE when nothing was saved, otherwise mLocation is left as
        // the superclass set it.
        if (mGame != null) {
            mLocation = new int[]{AppConfig.getPreferences().getInt("u_zone_floating_ball_location_x", MARGIN_EDGE),
                    AppConfig.getPreferences().getInt("u_zone_floating_ball_location_y", MARGIN_EDGE)};
        }
        // A y of 0, saved or inherited, is replaced by the status bar height so the ball starts
        // below that bar.
        if (mLocation[1] == 0) {
            mLocation[1] = (getStatusBarHeight());
        }
    }

    public void setGame(Game game) {
        this.mGame = game;
        // The icon is drawn circle-cropped, with the launcher icon as placeholder while loading;
        // onAccStopEvent calls this again to swap to another game.
        Glide.with(this).load(game.iconUrl).transform(new CircleCrop())
                .placeholder(R.mipmap.ic_launcher)
                .into(binding.icon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVpnDestroyEvent(VpnDestroyEvent event) {
        dismiss(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccStopEvent(AccStopEvent event) {
        // Events for other games are ignored; if the current game stopped, the ball follows the
        // last boosted virtual game or is dismissed when there is none.
        if (mGame != null && event.localIds.contains(mGame.localId)) {
            Game game = ProxyManage.getLastBoostedVirtualGame();
            if (game != null) {
                setGame(game);
            } else {
                dismiss(false);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached and is undone on detach, so the bus keeps no
        // reference to a removed view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach() {
        // Applies the edge styling once on attach so the buttons match the side the ball starts
        // on.
        onMoveToEdgeStart();
    }

    @Override
    public void onMoveToEdgeStart() {
        super.onMoveToEdgeStart();
        if (isNearLeft()) {
            // Corner radii alternate between 0 and radius_huge, the reverse pattern of the other
            // branch, so the rounding follows the edge the ball is near.
            binding.container.setRadius(0, (float) getContext().getResources().getDimension(R.dimen.radius_huge), 0, (float) getContext().getResources().getDimension(R.dimen.radius_huge));
            binding.left.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.left.setImageResource(R.drawable.ic_back_game);
            binding.right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            binding.right.setImageResource(R.drawable.ic_alerts_close);
        } else {
            binding.container.setRadius((float) getContext().getResources().getDimension(R.dimen.radius_huge), 0, (float) getContext().getResources().getDimension(R.dimen.radius_huge), 0);
            binding.left.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            binding.left.setImageResource(R.drawable.ic_alerts_close);
            binding.right.setScaleType(ImageView.ScaleType.CENTER_CROP);
            binding.right.setImageResource(R.drawable.ic_back_game);
        }
    }

    @Override
    public boolean onMagnet() {
        super.onMagnet();
        // Writes the snapped position to the same keys initLocation reads; skipped when there are
        // no layout params, and the method returns true either way.
        if (mLayoutParams != null) {
            int[] location = new int[]{mLayoutParams.x, mLayoutParams.y};
            AppConfig.getPreferences().edit()
                    .putInt("u_zone_floating_ball_location_x", location[0])
                    .putInt("u_zone_floating_ball_location_y", location[1]).apply();
        }
        return true;
    }
}
