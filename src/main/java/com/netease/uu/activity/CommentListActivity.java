/*
 * Lists all comments for one game by hosting DetailCommentFragment under a toolbar and a
 * two-option sort bar. The game detail comes from the intent, and the screen closes if it is not
 * valid. The sort bar switches the fragment's URL between the recommended and the latest
 * endpoints. The fragment reports comment counts back, and these become the toolbar title. A
 * stay-time log for the game's gid is written when the activity is destroyed.
 */
package com.netease.uu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.netease.ps.framework.utils.ValidationUtils;
import com.netease.uu.R;
import com.netease.uu.core.UUActivity;
import com.netease.uu.fragment.DetailCommentFragment;
import com.netease.uu.model.GameDetail;
import com.netease.uu.model.log.comment.CommentListStayTimeLog;
import com.netease.uu.widget.UUToast;

import app.base.client.databinding.CommentListBinding;
import com.netease.uu.analytics.logging.event.EventLogger;

public class CommentListActivity extends UUActivity
{
    public static void start(final Context context, final GameDetail detail)
    {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    /**
     * start under the name the comment fragment calls.
     */
    public static void launch(final Context context, final GameDetail detail)
    {
        start(context, detail);
    }

    private GameDetail detail;
    private DetailCommentFragment commentFragment;
    private CommentListBinding binding;

    private void initFragment()
    {
        // The starting URL is the same one onSortChanged uses for index 0.
        commentFragment = DetailCommentFragment.newInstance(detail, 3, "/message/apps/uu/client/recommend_messages");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_comments_container, commentFragment);
        transaction.commit();

        // FragmentTransaction.commit runs later on the main thread, so the listener is attached
        // before the fragment starts.
        commentFragment.setOnCommentCountChangedListener((count) -> {
            updateTitle(count);
        });
    }

    private void updateTitle(final int count)
    {

        // The title is set only when the toolbar has been installed as the action bar.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(getString(R.string.all_comment_placeholder, count));
        }
    }

    private void onSortChanged(final int index, final String sort)
    {
        // The indices follow the order of the strings passed to submit: 0 for comprehensive and 1
        // for latest. Any other index leaves the URL unchanged.
        switch (index)
        {
            case 0:
                commentFragment.setUrl("/message/apps/uu/client/recommend_messages");
                break;
            case 1:
                commentFragment.setUrl("/message/apps/uu/client/latest_messages");
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = CommentListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar(binding.toolbar);

        detail = getIntent().getParcelableExtra("detail");
        if (!ValidationUtils.isValid(detail))
        {
            UUToast.display(R.string.unknown_error);
            finish();
            return;
        }

        initFragment();
        binding.sortBar.submit(R.string.comprehensive_sort, R.string.latest_update_sort);
        binding.sortBar.setOnItemSelectedListener((index, sort) -> onSortChanged(index, sort));
    }

    @Override
    protected void onDestroy()
    {
        // Checked because onCreate can finish before a valid detail has been read.
        if (detail != null && detail.game != null)
        {
            EventLogger.getInstance().log(new CommentListStayTimeLog(false, detail.game.gid, getStayDuration()));
        }
        super.onDestroy();
    }
}
