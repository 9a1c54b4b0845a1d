package com.netease.uu.fragment;
public class MainFragment extends com.netease.uu.core.BaseFragment { public androidx.viewpager.widget.ViewPager mViewPager; }
