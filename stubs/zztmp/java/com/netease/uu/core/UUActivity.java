package com.netease.uu.core;
public class UUActivity extends com.netease.ps.framework.core.BaseActivity { public void runPendingTasks(){} @Override protected void onResume(){ super.onResume(); runPendingTasks(); } }
