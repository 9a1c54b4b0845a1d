/*
 * Builds the paged notice list once per view model, from the notice DAO's data source. The page
 * size is 20. The list reloads when the table changes.
 */
package com.netease.uu.database.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Notice;

/**
 * The stored announcements, newest first, paged 20 at a time; they change as the notice list
 * stores what the server sends.
 */
public class NoticeListViewModel extends ViewModel {
    public final LiveData<PagedList<Notice>> notices =
            new LivePagedListBuilder<>(AppDatabase.getInstance().noticeDao().getNotices(), 20).build();
}
