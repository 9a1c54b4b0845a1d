/*
 * Bundles the post editor's views into final fields that the constructor fills from its arguments.
 * There is no inflate or bind here, so the caller must find each view itself and pass all thirty
 * in the constructor's exact order. Nothing checks the arguments, so a null passed in stays null
 * in its field. Because many parameters share a type, swapping two of the same type still compiles
 * but binds the wrong views. getRoot returns the ConstraintLayout that holds the whole editor.
 */
package base.app.core.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding of layout/activity_post_editor.xml (the post editor); its views are looked up by
 * PostEditorActivity itself.
 */
public final class ActivityPostEditorBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ChipGroup cgChosenList;
    public final ConstraintLayout clChooseVideo;
    public final ConstraintLayout clEditConfigRect;
    /**
     * Typed as a RelativeLayout, unlike the ConstraintLayout fields around it, so its children
     * carry RelativeLayout.LayoutParams.
     */
    public final RelativeLayout clEditPostRect;
    public final ConstraintLayout clSendingProgress;
    public final ConstraintLayout clSendingProgressWithVideo;
    public final EditText etPostContent;
    public final EditText etPostTitle;
    /**
     * A GridView, so its items come from an adapter set on it. rvChoseImages is a RecyclerView and
     * needs a layout manager as well as an adapter before anything shows.
     */
    public final GridView gvEmojiList;
    public final HorizontalScrollView hsvEmojiGroup;
    public final ImageView ivCancelVideoUpload;
    public final ShapeableImageView ivChooseVideo;
    public final ImageView ivChoseSendEmoji;
    public final ImageView ivChoseSendImg;
    public final ImageView ivDeleteChoseVideo;
    public final ImageView ivDeletePostContent;
    public final LottieAnimationView laSendingProgressNormal;
    /**
     * A CircularProgressIndicator, unlike the Lottie animation view above it, so it takes numeric
     * progress values.
     */
    public final CircularProgressIndicator lavUploadProgress;
    public final LinearLayout llEmojiGroupContainer;
    public final LinearLayout llMediaChooseRect;
    /**
     * Typed as the kpswitch library's panel layout, so callers can use that library's panel
     * methods on it directly.
     */
    public final KPSwitchPanelRelativeLayout panelRoot;
    public final RecyclerView rvChoseImages;
    public final Toolbar toolbar;
    public final TextView tvChooseCommunityEntry;
    public final TextView tvChooseCommunityTitle;
    public final TextView tvSendPost;
    public final TextView tvUploadDesc;
    public final TextView tvVideoTime;
    public final View viewSeparatorLine;

    /**
     * Parameters come in the same order as the fields, and none is checked, so any view may arrive
     * null.
     */
    public ActivityPostEditorBinding(ConstraintLayout rootView, ChipGroup cgChosenList, ConstraintLayout clChooseVideo, ConstraintLayout clEditConfigRect, RelativeLayout clEditPostRect, ConstraintLayout clSendingProgress, ConstraintLayout clSendingProgressWithVideo, EditText etPostContent, EditText etPostTitle, GridView gvEmojiList, HorizontalScrollView hsvEmojiGroup, ImageView ivCancelVideoUpload, ShapeableImageView ivChooseVideo, ImageView ivChoseSendEmoji, ImageView ivChoseSendImg, ImageView ivDeleteChoseVideo, ImageView ivDeletePostContent, LottieAnimationView laSendingProgressNormal, CircularProgressIndicator lavUploadProgress, LinearLayout llEmojiGroupContainer, LinearLayout llMediaChooseRect, KPSwitchPanelRelativeLayout panelRoot, RecyclerView rvChoseImages, Toolbar toolbar, TextView tvChooseCommunityEntry, TextView tvChooseCommunityTitle, TextView tvSendPost, TextView tvUploadDesc, TextView tvVideoTime, View viewSeparatorLine) {
        this.rootView = rootView;
        this.cgChosenList = cgChosenList;
        this.clChooseVideo = clChooseVideo;
        this.clEditConfigRect = clEditConfigRect;
        this.clEditPostRect = clEditPostRect;
        this.clSendingProgress = clSendingProgress;
        this.clSendingProgressWithVideo = clSendingProgressWithVideo;
        this.etPostContent = etPostContent;
        this.etPostTitle = etPostTitle;
        this.gvEmojiList = gvEmojiList;
        this.hsvEmojiGroup = hsvEmojiGroup;
        this.ivCancelVideoUpload = ivCancelVideoUpload;
        this.ivChooseVideo = ivChooseVideo;
        this.ivChoseSendEmoji = ivChoseSendEmoji;
        this.ivChoseSendImg = ivChoseSendImg;
        this.ivDeleteChoseVideo = ivDeleteChoseVideo;
        this.ivDeletePostContent = ivDeletePostContent;
        this.laSendingProgressNormal = laSendingProgressNormal;
        this.lavUploadProgress = lavUploadProgress;
        this.llEmojiGroupContainer = llEmojiGroupContainer;
        this.llMediaChooseRect = llMediaChooseRect;
        this.panelRoot = panelRoot;
        this.rvChoseImages = rvChoseImages;
        this.toolbar = toolbar;
        this.tvChooseCommunityEntry = tvChooseCommunityEntry;
        this.tvChooseCommunityTitle = tvChooseCommunityTitle;
        this.tvSendPost = tvSendPost;
        this.tvUploadDesc = tvUploadDesc;
        this.tvVideoTime = tvVideoTime;
        this.viewSeparatorLine = viewSeparatorLine;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
