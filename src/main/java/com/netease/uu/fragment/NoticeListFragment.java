/*
 * Shows the user's notices and pages through them. A view model's LiveData, observed in
 * onViewCreated, fills the adapter from the table, toggles the empty view and reports the unread
 * count to the hosting MessageActivity. The first load replaces the table while keeping read
 * marks, and scrolling near the end appends older pages using the stored last id as the cursor.
 * Both loads share the loading flag, so only one request runs at a time, and hasMore stops paging
 * once a page comes back short. On resume the fragment may offer a push notification hint.
 */
package com.netease.uu.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.netease.uu.R;
import com.netease.uu.activity.MessageActivity;
import com.netease.uu.adapter.HeaderFooterAdapter;
import com.netease.uu.adapter.NoticeAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.viewmodel.NoticeListViewModel;
import com.netease.uu.dialog.UUAlertDialog;
import com.netease.uu.model.Notice;
import com.netease.uu.model.log.PushSwitchLog;
import com.netease.uu.model.log.community.MessageUnreadCountLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.model.response.NoticeResponse;
import com.netease.uu.utils.AppPrefs;
import com.netease.uu.utils.NotificationSettingsHelper;
import com.netease.uu.utils.PushNotificationUtils;
import com.netease.uu.widget.UUToast;

import java.util.List;

import client.common.app.callback.ApiCallback;
import client.common.app.callback.NotificationPermissionCallback;
import com.netease.ps.framework.utils.LogManager;
import shared.base.app.request.NoticeListRequest;
import common.library.ui.view.listener.SafeClickListener;

/**
 * Network responses only write to the notice table. The adapter is filled only by the view model
 * observer set up in onViewCreated.
 */
public class NoticeListFragment extends BaseFragment {
    /**
     * Wrapped by a HeaderFooterAdapter; this adapter's own item count excludes the footer.
     */
    private NoticeAdapter adapter = new NoticeAdapter();

    /**
     * Set when a request starts and reset on every callback path. While it is true, both load
     * methods return at once and the scroll listener does nothing.
     */
    private boolean loading = false;
    /**
     * Becomes false once a page returns fewer than 20 notices; nothing in this class sets it back
     * to true.
     */
    private boolean hasMore = true;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty)
    View mEmpty;

    /**
     * Fetches the newest page with a null cursor and 20 items, then replaces the whole table with
     * it.
     */
    private void loadLatestNotices() {
        if (loading) {
            return;
        }
        loading = true;

        NoticeListRequest latestNoticeRequest = new NoticeListRequest(null,
                20, new ApiCallback<NoticeResponse>() {
            @Override
            public void onSuccess(NoticeResponse response) {
                // Keep the read state of notices that are already stored before replacing them
                for (Notice n : response.timeline) {
                    // This must run before deleteAll, which would erase the read flags being
                    // looked up.
                    n.readed = AppDatabase.getInstance().noticeDao().isRead(n.id);
                }

                AppDatabase.getInstance().noticeDao().deleteAll();
                AppDatabase.getInstance().noticeDao().insertAll(response.timeline);

                // For example, a page of 12 means no older notices remain, so scrolling stops
                // requesting more.
                if (response.timeline.size() < 20)
                    hasMore = false;

                // Clears the stored notice badge once fresh notices are in the table.
                AppPrefs.clearNoticeRedPoint();
                loading = false;
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors only print the stack trace, and the list keeps whatever the table
                // already holds.
                error.printStackTrace();
                loading = false;
            }

            @Override
            public boolean onFailure(FailureResponse<NoticeResponse> failureResponse) {
                // Server failures show the returned message as a toast.
                UUToast.display(failureResponse.message);
                loading = false;
                return false;
            }
        });
        addRequest(latestNoticeRequest);
    }

    private void loadMoreNotices() {
        if (loading) {
            return;
        }
        loading = true;

        // The id from getLastId is sent as the cursor, and the returned rows are appended without
        // clearing the table. The scroll listener calls this only while the adapter already has
        // items.
        String oldId = AppDatabase.getInstance().noticeDao().getLastId();
        NoticeListRequest oldNoticeRequest = new NoticeListRequest(oldId, 20,
                new ApiCallback<NoticeResponse>() {
                    @Override
                    public void onSuccess(NoticeResponse response) {
                        if (response.timeline.size() < 20)
                            hasMore = false;

                        AppDatabase.getInstance().noticeDao().insertAll(response.timeline);
                        loading = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        loading = false;
                    }

                    @Override
                    public boolean onFailure(FailureResponse<NoticeResponse> failureResponse) {
                        UUToast.display(failureResponse.message);
                        loading = false;
                        return false;
                    }
                });
        addRequest(oldNoticeRequest);
    }

    /**
     * Counts notices whose readed flag is false; for example, read, unread, unread gives 2, and an
     * empty list gives 0.
     */
    private int countUnread(List<Notice> data) {
        int count = 0;
        for (Notice n : data) {
            if (!n.readed) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The hint needs all of these: not yet shown, due to show, push off, and getContext()
        // present. If system notifications are off, settings open directly instead of the dialog.
        if (!AppPrefs.isPushHintShown() && AppPrefs.shouldShowPushHint() && !AppPrefs.isPushEnabled() && getContext() != null) {
            // On the dialog path, the buttons and the dismiss listener set the shown mark.
            if (PushNotificationUtils.isNotificationEnabled(getContext())) {
                UUAlertDialog alertDialog = new UUAlertDialog(getContext());
                alertDialog.setContentView(R.layout.dialog_push_hint);
                alertDialog.setPositiveButton(R.string.carry_on, new SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        // Accepting records the acceptance and starts the permission flow.
                        AppPrefs.setPushHintAccepted(true);
                        requestPushPermission();
                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        AppPrefs.setPushHintShown();
                        LogManager.getInstance().log(new PushSwitchLog(false, "notice_list"));
                    }
                });
                // Dismissing by any route marks the hint shown, so the next onResume does not
                // offer it again.
                alertDialog.setOnDismissListener(dialog -> AppPrefs.setPushHintShown());
                alertDialog.show();
            } else {
                AppPrefs.setPushHintShown();
                NotificationSettingsHelper.openSettings(getActivity());
            }
        }
    }

    private void requestPushPermission() {
        // Returns when the fragment is detached, because the activity is passed to the push call.
        if (getActivity() == null) {
            return;
        }
        LogManager.getInstance().log(new PushSwitchLog(true, "notice_list"));
        // Logs the switch as turned on before the outcome is known. The callback then either opens
        // system settings or shows the reason in a toast when permission is missing.
        PushNotificationUtils.setPushEnabled(getActivity(), true, new NotificationPermissionCallback() {
            @Override
            public void onSettingsRequired() {
                NotificationSettingsHelper.openSettings(getActivity());
            }

            @Override
            public void onResult(boolean hasPermission, String message) {
                if (!hasPermission) {
                    UUToast.display(message);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_message;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // No header and one footer row; the footer is inflated with mRecyclerView for its layout
        // params but is not attached to it.
        mRecyclerView.setAdapter(new HeaderFooterAdapter(adapter, new HeaderFooterAdapter.ExtraViewsCallback() {
            @Override
            public boolean hasHeader() {
                return false;
            }

            @Override
            public View getHeaderView() {
                return null;
            }

            @Override
            public boolean hasFooter() {
                return true;
            }

            @Override
            public View getFooterView() {
                return LayoutInflater.from(view.getContext()).inflate(R.layout
                        .footer_notice_list, mRecyclerView, false);
            }
        }));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Skips while a request runs, after the last page, or while the inner adapter is
                // empty, so a list holding only the footer never triggers a load.
                if (loading || !hasMore || adapter.getItemCount() == 0)
                    return;

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page when five or fewer items are left below the visible ones
                    if (totalItemCount - visibleItemCount - firstVisibleItemPosition <= 5) {
                        // Example: with 41 items in the layout manager, 8 visible and the first
                        // visible at 28, 41 - 8 - 28 = 5, so the next page loads.
                        loadMoreNotices();
                    }
                }
            }
        });

        // The view model is scoped to this fragment. The observer uses the view lifecycle, so it
        // stops with the view and is set up again for a new one.
        ViewModelProvider provider = new ViewModelProvider(this);
        provider.get(NoticeListViewModel.class).notices.observe(getViewLifecycleOwner(), notices -> {
            if (notices.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mEmpty.setVisibility(View.GONE);
            }
            adapter.submitList(notices);
            // Expects MessageActivity as the host, and the cast fails for any other activity; a
            // null activity skips the count update.
            MessageActivity activity = (MessageActivity) getActivity();
            if (activity != null) {
                activity.updateUnreadCount(0, countUnread(notices));
            }
        });

        // The notice badge is cleared when the view opens and again after a successful first load.
        AppPrefs.clearNoticeRedPoint();
        loadLatestNotices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Uses the container's context, so container must not be null.
        Context context = container.getContext();
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_notice_list);
        // The divider is added only when its drawable resolves.
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable);
            mRecyclerView.addItemDecoration(divider);
        }

        // Logs the unread count already stored in the table when the view is created.
        LogManager.getInstance().log(new MessageUnreadCountLog(0, AppDatabase.getInstance().noticeDao().getUnreadCount()));
        return view;
    }
}
