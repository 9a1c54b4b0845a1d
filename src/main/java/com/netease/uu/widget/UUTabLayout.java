/*
 * Shows a horizontal row of tabs for a ViewPager or a ViewPager2 and draws an indicator drawable
 * along the bottom edge that slides between tab centres while pages scroll. Page events from
 * either pager go to the same three job methods: scrolling moves the indicator, selection bolds
 * the chosen title and can play a one-time Lottie animation, and state changes redraw. Red dots
 * and number badges are kept by page position and applied whenever populateTabStrip rebuilds the
 * children. setViewPager or setViewPager2 must be called before any tabs appear. If both pagers
 * are set, the ViewPager is preferred for count, current item and titles.
 */
package com.netease.uu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.netease.ps.framework.listener.ViewClickListener;
import app.common.res.StyleableAttrs;
import com.netease.uu.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.jvm.functions.Function1;

public class UUTabLayout extends LinearLayoutCompat implements ViewPager.OnPageChangeListener {

  /**
   * Created the first time setViewPager2 runs and reused after that. Null means no ViewPager2
   * events are expected, so the layout hooks skip it.
   */
  private MyOnPageChangeCallback myOnPageChangeCallback;

  /**
   * Forwards ViewPager2 events to the same jobs that the ViewPager listener methods of the outer
   * class use.
   */
  public class MyOnPageChangeCallback extends ViewPager2.OnPageChangeCallback{
    private MyOnPageChangeCallback() {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      UUTabLayout.this.pageScrolledJob(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
      UUTabLayout.this.pageSelectJob(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      UUTabLayout.this.pageScrollStateChangedJob(state);
    }
  }

  /**
   * Positions that show a red dot. Because it is a set, add and remove report whether anything
   * changed, and the setters use that to skip a rebuild.
   */
  private final HashSet<Integer> mRedPointList = new HashSet<>();
  /**
   * Badge counts keyed by position. A count of 0 or below hides the badge instead of showing "0".
   */
  private final Map<Integer, Integer> mRedPointNumberList = new TreeMap<>();

  /**
   * -1 means setTextSize was never called. Any other value wins over attrTitleSize and is applied
   * with TextView's default sp unit.
   */
  private float mTextSize = -1;


  /**
   * tabIndex records the position the indicator was last placed at, so pageSelectJob can tell if
   * the indicator still needs to move to the newly selected tab.
   */
  public static class TabIndicator {
    public Drawable indicator;
    public int tabIndex;

    private TabIndicator() {}
  }

  /**
   * Positions marked to play the animation the next time they are selected. Each mark is cleared
   * to false when its animation ends, so it plays once per mark.
   */
  private final SparseBooleanArray mAnimationPlayedArray = new SparseBooleanArray();
  private TabIndicator mTabIndicator;
  private ViewPager mViewPager;
  private ViewPager2 mViewPager2;
  private List<String> mPageTitleList;
  /**
   * Returns true when it has handled the click itself. In that case the pager is not switched.
   */
  private Function1<Integer, Boolean> mTabItemClickListener;

  private int attrItemPaddingStart = 0;
  private int attrItemPaddingEnd = 0;
  private float attrTitleSize = 0;
  private Drawable attrIndicatorDrawable = null;
  private int attrIndicatorWidth = 0;
  private int attrDividerWidth = 0;

  public UUTabLayout(Context context) {
    this(context, null);
  }

  private void applyAttrs() {
    mTabIndicator = new TabIndicator();
    mTabIndicator.indicator = attrIndicatorDrawable;
    // A width set from attributes only takes effect for a GradientDrawable. The height stays the
    // drawable's intrinsic height.
    if(attrIndicatorWidth > 0) {
      int height = mTabIndicator.indicator.getIntrinsicHeight();
      if(attrIndicatorDrawable instanceof GradientDrawable) {
        ((GradientDrawable) attrIndicatorDrawable.mutate()).setSize(attrIndicatorWidth, height);
      }
    }
    // The divider has a size but no colour, so it acts as a fixed gap of attrDividerWidth pixels
    // between tabs.
    if(attrDividerWidth > 0) {
      GradientDrawable gradientDrawable = new GradientDrawable();
      gradientDrawable.setSize(attrDividerWidth, 1);
      setDividerDrawable(gradientDrawable);
      setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
  }

  private int getCount() {
    if (mViewPager != null && mViewPager.getAdapter() != null) {
      return mViewPager.getAdapter().getCount();
    } else if (mViewPager2 != null && mViewPager2.getAdapter() != null) {
      return mViewPager2.getAdapter().getItemCount();
    } else {
      return 0;
    }
  }

  private int getCurrentItem() {
    if (mViewPager != null) {
      return mViewPager.getCurrentItem();
    } else if (mViewPager2 != null) {
      return mViewPager2.getCurrentItem();
    } else {
      return 0;
    }
  }

  /**
   * A title list set by the caller wins over the ViewPager adapter. A position past the list's end
   * gives "", so a tab is still built. Only a null title from the adapter makes populateTabStrip
   * skip a tab.
   */
  private CharSequence getPageTitle(int position) {
    if (mPageTitleList != null) {
      if (position < mPageTitleList.size()) {
        return mPageTitleList.get(position);
      } else {
        return "";
      }
    } else if(mViewPager != null && mViewPager.getAdapter() != null) {
      return mViewPager.getAdapter().getPageTitle(position);
    } else {
      return "";
    }
  }

  /**
   * The numbers passed to the getters are positions in StyleableAttrs.TabLayout, so reordering
   * that array changes which attribute each field reads. Missing dimensions default to 0, which
   * turns the matching feature off.
   */
  private void initAttrs(Context context, AttributeSet attrs) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.TabLayout);
    this.attrItemPaddingStart = attributes.getDimensionPixelSize(4, 0);
    this.attrItemPaddingEnd = attributes.getDimensionPixelSize(3, 0);
    this.attrTitleSize = attributes.getDimension(5, 0);
    this.attrIndicatorDrawable = attributes.getDrawable(1);
    if (this.attrIndicatorDrawable == null) {
      this.attrIndicatorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator);
    }
    this.attrIndicatorWidth = attributes.getDimensionPixelSize(2, 0);
    this.attrDividerWidth = attributes.getDimensionPixelSize(0, 0);
    attributes.recycle();
  }

  private void pageScrollStateChangedJob(int state) {
    invalidate();
  }


  /**
   * The indicator's centre moves from the centre of the selected tab toward the centre of the next
   * tab in proportion to positionOffset. For example, a tab at left 0 with width 100 has centre
   * 50, and the next tab has centre 150. At offset 0.5 the centre is 100, so an indicator 20 wide
   * spans 90 to 110 and sits on the bottom edge. The child index is taken as the page position.
   */
  private void pageScrolledJob(int position, float positionOffset, int positionOffsetPixels) {
    View selectedTitle = getChildAt(position);
    View nextTitle = position + 1 < getChildCount() ? getChildAt(position + 1) : null;
    // Before the first layout, children have width 0, so the indicator is left as it is until
    // onLayout or the pre-draw hook calls this again.
    if (selectedTitle == null || selectedTitle.getWidth() == 0) {
      return;
    }
    int selectedTextLeft = selectedTitle.getLeft();
    int selectedTextCenter = selectedTextLeft + selectedTitle.getWidth() / 2;
    float nextOffset = nextTitle != null ? ((nextTitle.getLeft() + nextTitle.getWidth() / 2) - selectedTextCenter) * positionOffset : 0;
    int indicatorLeft = (int) (selectedTextCenter + nextOffset) - mTabIndicator.indicator.getIntrinsicWidth() / 2;
    int indicatorWidth = mTabIndicator.indicator.getIntrinsicWidth();
    int indicatorHeight = mTabIndicator.indicator.getIntrinsicHeight();
    int indicatorTop = getHeight() - indicatorHeight;
    mTabIndicator.indicator.setBounds(indicatorLeft,
        indicatorTop,
        indicatorLeft + indicatorWidth,
        getHeight());
    mTabIndicator.tabIndex = position;
    invalidate();
  }

  /**
   * Marks only the tab at position as selected and bolds its title. The Lottie composition is
   * loaded synchronously from assets each time a marked tab is selected.
   */
  private void pageSelectJob(final int position) {
    ImageView animationView = null;
    for(int i = 0 ; i < getChildCount() ; i++) {
      View child = getChildAt(i);
      child.setSelected(i == position);
      TextView title = child.findViewById(R.id.title);
      title.setTypeface(child.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      if(i == position && mAnimationPlayedArray.get(position)) {
        animationView = child.findViewById(R.id.animation);
      }
    }
    invalidate();
    if(animationView != null) {
      LottieDrawable lottieDrawable = new LottieDrawable();
      LottieComposition composition = LottieCompositionFactory.fromAssetSync(
          getContext(), "lottie_zone.json").getValue();
      lottieDrawable.setComposition(composition);
      animationView.setImageDrawable(lottieDrawable);
      lottieDrawable.setFrame((int) lottieDrawable.getMaxFrame());
      AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
          mAnimationPlayedArray.put(position, false);
        }
      };
      lottieDrawable.addAnimatorListener(animatorListener);
      lottieDrawable.playAnimation();
    }
    // A jump such as a programmatic setCurrentItem can leave the indicator on another tab, so it
    // is moved straight to the selected position with offset 0.
    if(position != mTabIndicator.tabIndex) {
      pageScrolledJob(position, 0, 0);
    }
  }

  /**
   * Rebuilds every tab from scratch, so changes to red dots, badge counts, text size or titles all
   * come back through here. Each tab gets weight 1 and the weight sum equals the page count, so
   * tabs share the width evenly when none is skipped.
   */
  private void populateTabStrip() {
    removeAllViews();
    if ((mViewPager == null || mViewPager.getAdapter() == null) && (mViewPager2 == null || mViewPager2.getAdapter() == null)) {
      return;
    }
    setWeightSum(getCount());
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    for (int i = 0; i < getCount(); i++) {
      final CharSequence pageTitle = getPageTitle(i);
      if (pageTitle == null) {
        continue;
      }
      ConstraintLayout root = (ConstraintLayout) layoutInflater.inflate(R.layout.item_all_game_tab, this, false);
      View view = root;
      ImageView animationView = view.findViewById(R.id.animation);
      ImageView redPoint = view.findViewById(R.id.red_point);
      TextView title = view.findViewById(R.id.title);
      final TextView tv_number = view.findViewById(R.id.tv_number);
      // Every tab item needs all of these views
      int missingId = 0;
      if (animationView == null) {
        missingId = R.id.animation;
      } else if (redPoint == null) {
        missingId = R.id.red_point;
      } else if (title == null) {
        missingId = R.id.title;
      } else if (tv_number == null) {
        missingId = R.id.tv_number;
      }
      if (missingId != 0) {
        // Fails fast on the first missing view, checking in the order animation, red_point, title,
        // tv_number.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      }
      // Stores the badge TextView on the tab so setRedPointNumber can update it without
      // rebuilding.
      view.setTag(R.id.tag, tv_number);
      title.setText(pageTitle);
      if (mTextSize != -1) {
        title.setTextSize(mTextSize);
      } else if (attrTitleSize > 0) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrTitleSize);
      }
      view.setSelected(i == getCurrentItem());
      title.setTypeface(view.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      if (mRedPointList.contains(i)) {
        redPoint.setVisibility(VISIBLE);
      } else {
        redPoint.setVisibility(GONE);
      }
      if (mRedPointNumberList.containsKey(i) && mRedPointNumberList.get(i) > 0) {
        tv_number.setText(String.valueOf(mRedPointNumberList.get(i)));
        tv_number.setVisibility(VISIBLE);
      } else {
        tv_number.setVisibility(GONE);
      }
      final int tabPosition = i;
      view.setOnClickListener(new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
          // With no listener the click always switches pages. The target is found with
          // indexOfChild at click time, not the position captured when the tab was built.
          if (mTabItemClickListener != null ? !mTabItemClickListener.invoke(tabPosition) : true) {
            setCurrentItem(indexOfChild(v));
          }
        }
      });
      view.setPadding(attrItemPaddingStart, 0, attrItemPaddingEnd, 0);
      addView(view, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }
    // The new children have no layout yet, so this call usually returns early. The onLayout hook
    // then places the indicator.
    if(mViewPager != null){
      onPageScrolled(getCurrentItem(), 0, 0);
    } else if (mViewPager2 != null && myOnPageChangeCallback != null){
      myOnPageChangeCallback.onPageScrolled(getCurrentItem(), 0, 0);
    }
  }

  private void setCurrentItem(int position) {
    if (mViewPager != null) {
      mViewPager.setCurrentItem(position);
    } else if (mViewPager2 != null) {
      mViewPager2.setCurrentItem(position);
    }
  }

  /**
   * Child positions may have changed while the view was detached, so the indicator is placed again
   * for the current item.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if(mViewPager != null){
      onPageScrolled(mViewPager.getCurrentItem(), 0, 0);
    } else if (mViewPager2 != null && myOnPageChangeCallback != null){
      myOnPageChangeCallback.onPageScrolled(getCurrentItem(), 0, 0);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // With a single page there is nothing to slide between, so the indicator is only drawn when
    // there are at least two pages.
    if ((mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1) ||
    (mViewPager2 != null && mViewPager2.getAdapter() != null && mViewPager2.getAdapter().getItemCount() > 1)) {
      mTabIndicator.indicator.draw(canvas);
    }
  }

  /**
   * Each layout pass moves the indicator to the current item with offset 0, using the child bounds
   * that were just measured.
   */
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if(mViewPager != null){
      onPageScrolled(getCurrentItem(), 0, 0);
    } else if (mViewPager2 != null && myOnPageChangeCallback != null){
      myOnPageChangeCallback.onPageScrolled(getCurrentItem(), 0, 0);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    pageScrollStateChangedJob(state);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    pageScrolledJob(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public void onPageSelected(final int position) {
    pageSelectJob(position);
  }

  /**
   * Passing false does nothing. It does not clear a mark that was set earlier.
   */
  public void playAnimationOnPageSelected(boolean playAnimation, int position) {
    if(playAnimation) {
      mAnimationPlayedArray.append(position, true);
    }
  }

  /**
   * A rebuild happens only when the position actually had a red dot.
   */
  public void removeRedPoint(int position) {
    if (mRedPointList.remove(position)) {
      populateTabStrip();
    }

    invalidate();
  }

  public void resetRedPoint() {
    mRedPointList.clear();
    populateTabStrip();
    invalidate();
  }

  public void setPageTitle(List<String> pageTitleList) {
    mPageTitleList = pageTitleList;
  }

  public void setRedPoint(int position) {
    if (mRedPointList.add(position)) {
      populateTabStrip();
    }

    invalidate();
  }

  /**
   * When the tab already exists, its badge is updated in place through the TextView stored under
   * R.id.tag. Otherwise the count is only stored and picked up by a full rebuild. The indicator is
   * then placed again for the current item.
   */
  public void setRedPointNumber(int position, int num) {
    mRedPointNumberList.put(position, num);
    if (getChildCount() > position) {
      final View itemChild = getChildAt(position);
      final TextView tag = (TextView) itemChild.getTag(R.id.tag);
      if (num > 0) {
        tag.setText(String.valueOf(num));
        tag.setVisibility(VISIBLE);
      } else {
        tag.setVisibility(GONE);
      }
      pageScrolledJob(getCurrentItem(), 0, 0);
    } else {
      populateTabStrip();
    }

    invalidate();
  }

  public void setTabItemClickListener(Function1<Integer, Boolean> listener) {
    mTabItemClickListener = listener;
  }

  public void setTextSize(float size) {
    mTextSize = size;
    populateTabStrip();
  }

  /**
   * Registers this view as the page listener and builds the tabs. A one-shot pre-draw listener
   * then places the indicator once the pager is about to draw. Returning false cancels that frame,
   * so the indicator is drawn first in its correct place.
   */
  public void setViewPager(ViewPager viewPager) {
    mViewPager = viewPager;
    if(mViewPager != null) {
      mViewPager.addOnPageChangeListener(this);
      populateTabStrip();
      mViewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          mViewPager.getViewTreeObserver().removeOnPreDrawListener(this);
          onPageScrolled(mViewPager.getCurrentItem(), 0, 0);
          return false;
        }
      });
    }
    invalidate();
  }

  /**
   * A ViewPager2 adapter has no page titles, so titleStr is the only title source. If it is null,
   * getPageTitle returns "" for every tab.
   */
  public void setViewPager2(ViewPager2 viewPager2, List<String> titleStr) {
    mViewPager2 = viewPager2;
    mPageTitleList = titleStr;
    if (mViewPager2 != null) {
      if (myOnPageChangeCallback == null) {
        myOnPageChangeCallback = new MyOnPageChangeCallback();
      }
      mViewPager2.registerOnPageChangeCallback(myOnPageChangeCallback);
      populateTabStrip();
      mViewPager2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          mViewPager2.getViewTreeObserver().removeOnPreDrawListener(this);
          myOnPageChangeCallback.onPageScrolled(mViewPager2.getCurrentItem(), 0, 0);
          return false;
        }
      });
    }
    invalidate();
  }

  public void updateItem() {
    populateTabStrip();
    invalidate();
  }

  public UUTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes are read before they are applied, because applyAttrs needs the indicator drawable
   * that initAttrs resolves. setWillNotDraw(false) is needed so that onDraw runs and draws the
   * indicator.
   */
  public UUTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(HORIZONTAL);
    setWillNotDraw(false);
    initAttrs(context, attrs);
    applyAttrs();
  }
}
