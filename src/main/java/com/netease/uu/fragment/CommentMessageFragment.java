package com.netease.uu.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import client.common.app.callback.ApiCallback;
import com.netease.ps.framework.utils.LogManager;
import lib.common.app.request.community.InteractionMsgRequest;

import com.android.volley.VolleyError;
import com.netease.ps.framework.utils.NetworkUtils;
import com.netease.ps.framework.utils.ScreenUtils;
import com.netease.uu.R;
import com.netease.uu.activity.MessageActivity;
import com.netease.uu.adapter.InteractionMessageAdapter;
import com.netease.uu.core.BaseFragment;
import com.netease.uu.core.UUApplication;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.database.dao.InteractionNotificationDao;
import com.netease.uu.model.comment.Extra;
import com.netease.uu.model.comment.InteractionMsgResponse;
import com.netease.uu.model.comment.InteractionNotification;
import com.netease.uu.model.log.community.InteractionMsgShowLog;
import com.netease.uu.model.log.community.MessageUnreadCountLog;
import com.netease.uu.model.response.FailureResponse;
import com.netease.uu.utils.UserManager;
import com.netease.uu.utils.AvatarLoader;
import com.netease.uu.widget.UUToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Interaction message list. It shows the stored database copy first, replaces it with server page
 * 0, then pages from the server when online or from the database when offline. It also logs each
 * row once when it is first seen on screen.
 */
public class CommentMessageFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.empty)
    View mEmpty;

    private InteractionMessageAdapter messageAdapter;
    /**
     * Ids of the rows in the adapter, used to drop duplicates across pages. Cleared together with
     * the adapter list on a first page.
     */
    private Set<String> notificationIds = new HashSet<>();

    private int unreadCount = 0;
    /**
     * Set false once a server page returns fewer than 30 items. It is never set back to true.
     */
    private boolean hasMoreRemote = true;
    /**
     * Set false once a database read returns fewer than 30 rows.
     */
    private boolean hasMoreLocal = true;
    private int currentPage = 0;

    /**
     * Positions already logged as shown. Never cleared here, so each position logs at most once
     * while this fragment exists.
     */
    private Set<Integer> exposedPositions = new HashSet<>();

    /**
     * A first page replaces the whole list, and later pages drop ids already shown. The list
     * passed in is edited in place, so it must be mutable. An empty list returns before clearing,
     * so an empty first page leaves the current rows untouched.
     */
    private void mergeNotifications(boolean isFirstPage, List<InteractionNotification> notifications) {
        // Discard duplicate notification
        if (notifications.size() == 0) {
            return;
        }
        if (isFirstPage) {
            getNotifications().clear();
            notificationIds.clear();
        }
        for (Iterator<InteractionNotification> iterator = notifications.iterator(); iterator.hasNext(); ) {
            InteractionNotification interactionNotification = iterator.next();
            if (notificationIds.contains(interactionNotification.id)) {
                iterator.remove();
            } else {
                notificationIds.add(interactionNotification.id);
            }
        }
        insertNotifications(notifications);
    }

    private List<InteractionNotification> getNotifications() {
        return messageAdapter.getItems();
    }

    private InteractionNotificationDao getDao() {
        return AppDatabase.getInstance().getInteractionNotificationDao();
    }

    /**
     * Count from the dao plus the unread count of the last server response, which is 0 until a
     * response arrives.
     */
    private int getTotalUnreadCount() {
        return getDao().count() + unreadCount;
    }

    /**
     * Copies each row's stored unread flag onto the server copy, so a row already read locally
     * stays read, then saves the page. The serial executor runs saves in call order.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveAndShowNotifications(boolean isFirstPage, final List<InteractionNotification> notifications) {
        new AsyncTask<Void, Void, List<InteractionNotification>>() {
            @Override
            protected List<InteractionNotification> doInBackground(Void... voids) {
                for (InteractionNotification notification : notifications) {
                    InteractionNotification local = getDao().findById(notification.id);
                    if (local == null) {
                        continue;
                    }
                    notification.unread = local.unread;
                }
                if (notifications.isEmpty() && hasMoreRemote) {
                    loadMore();
                }
                getDao().save(notifications);
                return notifications;
            }

            @Override
            protected void onPostExecute(List<InteractionNotification> interactionNotifications) {
                updateUnreadBadge();
                // The badge is refreshed after the save, so the dao count includes this page.
                mergeNotifications(isFirstPage, interactionNotifications);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Both lists are expected newest first, with index 0 the latest. A batch wholly older goes to
     * the bottom and one wholly newer goes to the top. For an overlapping batch, only the ends
     * outside the current range are added. Example: with rows spanning 100..50, a batch of 120,
     * 90, 40 adds 120 on top and 40 at the bottom, and 90 is not added.
     */
    private void insertNotifications(List<InteractionNotification> notifications) {
        if (notifications.isEmpty()) {
            return;
        }
        if (messageAdapter.getItems().isEmpty()) {
            messageAdapter.addItems(notifications);
            return;
        }
        // Adapter rows run newest to oldest, so the last row is the oldest.
        long oldestLocalTime = messageAdapter.getItems().get(messageAdapter.getCount() - 1).createdTime;
        long latestLocalTime = messageAdapter.getItems().get(0).createdTime;

        long latestTime = notifications.get(0).createdTime;
        long oldestTime = notifications.get(notifications.size() - 1).createdTime;
        if (latestTime <= oldestLocalTime) {
            messageAdapter.addItems(notifications);
            return;
        }
        if (oldestTime >= latestLocalTime) {
            messageAdapter.addItemsToTop(notifications);
            return;
        }

        if (latestTime > latestLocalTime) {
            List<InteractionNotification> newer = new ArrayList<>();

            for (InteractionNotification notification : notifications) {
                if (notification.createdTime < latestLocalTime) {
                    break;
                }
                newer.add(notification);
            }

            messageAdapter.addItemsToTop(newer);
        }
        if (oldestTime < oldestLocalTime) {
            List<InteractionNotification> older = new ArrayList<>();
            for (InteractionNotification notification : notifications) {
                if (notification.createdTime <= oldestLocalTime) {
                    older.add(notification);
                }
            }
            messageAdapter.addItems(older);
        }
    }

    /**
     * Online, it asks the server for the next page of 30. Offline, it reads the next 30 stored
     * rows older than the last row shown, passing 0 when nothing is shown.
     */
    @SuppressLint("MissingPermission")
    private void loadMore() {
        if (NetworkUtils.isNetworkConnected(UUApplication.getInstance())) {
            if (hasMoreRemote) {
                // Pre-increment, because page 0 is requested in onViewCreated, so the first call
                // asks for page 1.
                requestNotifications(++currentPage, 30);
            }
        } else if (hasMoreLocal) {
            long timestamp = 0;
            if (getNotifications().size() > 0) {
                timestamp = getNotifications().get(getNotifications().size() - 1).createdTime;
            }
            loadFromDatabase(false, timestamp);
        }
    }

    /**
     * A read shorter than 30 rows means the database holds nothing older.
     */
    private void loadFromDatabase(boolean isFirstPage, long time) {
        List<InteractionNotification> loaded = getDao().loadOlderThan(time, 30);
        if (loaded.size() < 30) {
            hasMoreLocal = false;
        }
        mergeNotifications(isFirstPage, loaded);
    }

    /**
     * Page 0 counts as a first page and replaces the list. An empty response still updates the
     * unread count but saves nothing.
     */
    private void requestNotifications(final int page, int limit) {
        addRequest(new InteractionMsgRequest(page, limit, new ApiCallback<InteractionMsgResponse>() {
            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                UUToast.display(R.string.network_error_retry);
            }

            @Override
            public void onSuccess(InteractionMsgResponse response) {
                List<InteractionNotification> notifications = response.msgList;
                // A page shorter than 30, including an empty one, ends remote paging.
                if (notifications.isEmpty()) {
                    hasMoreRemote = false;
                } else if (notifications.size() < 30) {
                    hasMoreRemote = false;
                }
                unreadCount = response.unreadCount;
                if (!notifications.isEmpty()) {
                    saveAndShowNotifications(page == 0, notifications);
                }
            }

            @Override
            public boolean onFailure(FailureResponse<InteractionMsgResponse> response) {
                UUToast.display(response.message);
                return false;
            }
        }));
    }

    /**
     * Shows the stored copy before any server data, then attaches the adapter, the load-more hook
     * and the exposure logger.
     */
    private void initList() {
        messageAdapter = new InteractionMessageAdapter(new ArrayList<>(), (MessageActivity) getActivity());
        messageAdapter.setListener((changeType, user, text, pkgName, type, address) -> {
            if (getActivity() != null) {
                AvatarLoader.reply(
                        InteractionNotification.isCommunity(changeType),
                        getActivity(), user.getNickName(getContext()), text, pkgName, type, address
                );
            }
            // Runs even without an activity, to refresh the badge after a reply.
            updateUnreadBadge();
        });
        loadFromDatabase(true, getDao().latestCreatedTime());
        messageAdapter.setOnLoadMoreListener(this::loadMore);
        mList.setAdapter(messageAdapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Read once, when the listener is created.
            private int screenHeight = ScreenUtils.getScreenHeight(mList.getContext());

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MessageActivity activity = (MessageActivity) getActivity();
                if (activity != null && activity.getCurrentTab() == 0) { // Skip exposure logging while tab 0 is selected
                    return;
                }
                // The upper bound is inclusive. The size check stops at the end of the data, which
                // also skips the footer row.
                for (int i = firstVisibleItem; i <= firstVisibleItem + visibleItemCount; ++i) {
                    if (i >= getNotifications().size()) {
                        break;
                    }
                    if (exposedPositions.contains(i)) {
                        continue;
                    }
                    // Children are indexed relative to the first visible position.
                    View child = mList.getChildAt(i - firstVisibleItem);
                    int[] location = new int[2];
                    if (child != null) {
                        child.getLocationOnScreen(location);
                        // A row counts as shown when its top plus two thirds of its height is
                        // within the screen bottom. Example: with a screen of 2000, a row at 1900
                        // with height 150 gives 2000, so it counts. The row must also pass the
                        // check against the list view's own height at the top.
                        if (location[1] + child.getHeight() * 2 / 3 <= screenHeight
                                && location[1] + view.getHeight() / 3 >= 0) {
                            // Marked before logging, so a position is logged once. Only type 1
                            // rows produce a log, but every type is marked.
                            exposedPositions.add(i);
                            InteractionNotification notification = getNotifications().get(i);
                            Extra extra = notification.getExtra();
                            if (notification.type == 1) {
                                // Without a category, the log carries null id and name.
                                if (extra == null || extra.posts == null || extra.posts.category == null) {
                                    LogManager.getInstance().log(new InteractionMsgShowLog(notification.id,
                                            notification.getGid(), notification.getPid(), null, null));
                                } else {
                                    LogManager.getInstance().log(new InteractionMsgShowLog(notification.id,
                                            notification.getGid(), notification.getPid(),
                                            extra.posts.category.id, extra.posts.category.name));
                                }
                            }
                        }
                    }
                }
            }
        });
        updateUnreadBadge();
    }

    private void updateUnreadBadge() {
        MessageActivity activity = (MessageActivity) getActivity();
        if (activity != null) {
            // This fragment's badge is tab index 1.
            activity.setTabUnreadCount(1, getTotalUnreadCount());
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        updateUnreadBadge();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View footer = getLayoutInflater().inflate(R.layout.footer_comment_message, mList, false);
        // The footer is added as not selectable.
        mList.addFooterView(footer, null, false);
        mList.setEmptyView(mEmpty);
        // Without a login user, the list is never set up and no request is made. Only the count
        // log below runs.
        if (UserManager.getInstance().getLoginUser() != null) {
            initList();
            requestNotifications(currentPage, 30);
        }
        // Logged before the server responds, so the server part is 0 on first creation.
        LogManager.getInstance().log(
                new MessageUnreadCountLog(
                        1, getTotalUnreadCount()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_message;
    }
}
