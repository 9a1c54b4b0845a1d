/*
 * Extends MediatorLiveData, so a view model can feed it from other LiveData through addSource, as
 * GameListViewModel does with the games table.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * A view model's live value as its screens read it: g is observe (for the owner's lifetime) and d
 * is getValue.
 */
public class StateLiveData<T> extends MediatorLiveData<T> {
    public StateLiveData() {
    }

    /**
     * The first value is set at construction, so d() returns it before any update.
     */
    public StateLiveData(T value) {
        super(value);
    }

    public void g(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public T d() {
        return getValue();
    }
}
