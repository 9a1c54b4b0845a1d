/*
 * Shows an icon with two overlay badges: a bottom-right status tag and a top-right corner badge
 * loaded from an image address. The constructor inflates its layout into itself and builds the
 * binding from three child views, and every other method reads or writes views through that
 * binding. setBoosting, setFollowed and setInstalled share the bottom-right slot, so the last call
 * decides what it shows, and false in any of them hides it.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.netease.uu.R;

import databinding.LayoutSubscriptImageBinding;

import helper.ApplicationHelper;
import ei.ImageUrlHelper;

public class SubscriptIconImageView extends RelativeLayout
{
    private LayoutSubscriptImageBinding binding;

    public SubscriptIconImageView(Context context)
    {
        this(context, null);
    }

    public SubscriptIconImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SubscriptIconImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_subscript_image, this);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.right_bottom_indicator;
        ShapeableImageView rightBottomIndicator =
                (ShapeableImageView) ViewBindings.findChildViewById(this, R.id.right_bottom_indicator);
        // The lookups are nested so the binding is built only when all three views exist, and
        // missingId is moved on before each following lookup.
        if (rightBottomIndicator != null)
        {
            missingId = R.id.right_top_indicator;
            ShapeableImageView rightTopIndicator =
                    (ShapeableImageView) ViewBindings.findChildViewById(this, R.id.right_top_indicator);
            if (rightTopIndicator != null)
            {
                missingId = R.id.riv_icon;
                ShapeableImageView rivIcon = (ShapeableImageView) ViewBindings.findChildViewById(this, R.id.riv_icon);
                if (rivIcon != null)
                {
                    binding = new LayoutSubscriptImageBinding(this, rightBottomIndicator,
                            rightTopIndicator, rivIcon);
                    return;
                }
            }
        }
        // Reached only when a lookup failed; the view can't work without its binding, so
        // construction fails with the resource name of the missing view.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The address is first passed through ImageUrlHelper along with the large icon size and zero
     * corner radius dimensions, and the result is handed to ApplicationHelper to load into the
     * icon.
     */
    public void display(String url)
    {
        String imageUrl = ImageUrlHelper.getImageUrl(getContext(), R.dimen.game_icon_size_large,
                R.dimen.game_icon_corner_radius_zero, url);
        ApplicationHelper.displayImage(imageUrl, binding.rivIcon);
    }

    /**
     * Sets the icon straight from a drawable resource, with no loading step.
     */
    public void display(int resourceId)
    {
        binding.rivIcon.setImageResource(resourceId);
    }

    public void setBoosting(boolean isBoosting)
    {
        if (isBoosting)
        {
            binding.rightBottomIndicator.setImageResource(R.drawable.ic_tag_boosting);
            binding.rightBottomIndicator.setVisibility(VISIBLE);
        }
        else
        {
            binding.rightBottomIndicator.setVisibility(GONE);
        }
    }

    public void setFollowed(boolean isFollowed)
    {
        if (isFollowed)
        {
            binding.rightBottomIndicator.setImageResource(R.drawable.ic_tag_following);
            binding.rightBottomIndicator.setVisibility(VISIBLE);
        }
        else
        {
            binding.rightBottomIndicator.setVisibility(GONE);
        }
    }

    public void setInstalled(boolean installed)
    {
        if (installed)
        {
            binding.rightBottomIndicator.setImageResource(R.drawable.ic_tag_installed);
            binding.rightBottomIndicator.setVisibility(VISIBLE);
        }
        else
        {
            binding.rightBottomIndicator.setVisibility(GONE);
        }
    }

    public void setCornerBadge(String image)
    {
        // A null image hides the corner badge at once; otherwise the badge changes only when
        // onLoadingComplete delivers a bitmap.
        if (image != null)
        {
            ApplicationHelper.loadBitmap(getContext(), image, new ApplicationHelper.BitmapLoadListener()
            {
                @Override
                public void onLoadingComplete(Bitmap bitmap)
                {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int density = getResources().getDisplayMetrics().densityDpi;
                    // Bitmap pixels are scaled as if drawn for 480 dpi, with integer division; at
                    // 320 dpi, a 60 by 30 bitmap becomes 40 by 20.
                    width = width * density / 480;
                    height = height * density / 480;
                    binding.rightTopIndicator.getLayoutParams().width = width;
                    binding.rightTopIndicator.getLayoutParams().height = height;
                    binding.rightTopIndicator.setImageBitmap(bitmap);
                    binding.rightTopIndicator.setVisibility(VISIBLE);
                }
            });
        }
        else
        {
            binding.rightTopIndicator.setVisibility(GONE);
        }
    }

    /**
     * Alpha changes only the icon, not either badge.
     */
    public void setImageAlpha(int alpha)
    {
        binding.rivIcon.setImageAlpha(alpha);
    }

    /**
     * Same effect as passing false to any of the three status setters.
     */
    public void hideRightBottomIndicator()
    {
        binding.rightBottomIndicator.setVisibility(GONE);
    }
}
