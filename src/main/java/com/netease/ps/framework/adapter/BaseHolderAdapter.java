package com.netease.ps.framework.adapter;

import com.netease.ps.framework.core.BaseListAdapter;

import java.util.List;

/**
 * BaseListAdapter under the name that the older game lists extend: a ListView adapter whose rows
 * hold a BaseHolder.
 */
public abstract class BaseHolderAdapter<T> extends BaseListAdapter<T, BaseHolder<T>> {

    public BaseHolderAdapter(List<T> data) {
        super(data);
    }
}
