package com.netease.ps.share.view;
public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView { public RoundedImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);} }
