/*
 * Shows paged notices in a RecyclerView through PagedListAdapter. It diffs by notice id for
 * identity and by Notice.equals for content. Each Holder writes the title, the summary and a
 * yyyy-MM-dd date, and draws read notices in lighter colors. A click marks the notice read in the
 * local database, then opens it in a web view. Null items from the paged list are bound as blank
 * rows that ignore clicks.
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import common.library.ui.view.listener.SafeClickListener;

import com.netease.uu.R;
import com.netease.uu.activity.WebViewActivity;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeAdapter extends PagedListAdapter<Notice, NoticeAdapter.Holder> {

  private static DiffUtil.ItemCallback<Notice> diffCallback =
      new DiffUtil.ItemCallback<Notice>() {
        @Override
        public boolean areContentsTheSame(Notice oldItem, Notice newItem) {
          return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(Notice oldItem, Notice newItem) {
          return oldItem.id.equals(newItem.id);
        }
      };

  public NoticeAdapter() {
    super(diffCallback);
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    // getItem may return null for a placeholder that has not loaded yet; Holder.bind handles that
    // case.
    holder.bind(getItem(position));
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_list, parent, false);
    return new Holder(itemView);
  }

  class Holder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.summary)
    TextView summary;
    @BindView(R.id.time)
    TextView time;

    Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(Notice notice) {
      if (notice != null) {
        title.setText(notice.title);
        summary.setText(notice.summary);
        // A new formatter is built on each bind, using the default locale. notice.time is read as
        // epoch milliseconds, which is what the Date constructor expects.
        time.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(notice.time)));

        // Both branches set both colors, so a recycled row never keeps the read styling of the
        // notice it showed before.
        if (notice.readed) {
          summary.setTextColor(ContextCompat.getColor(title.getContext(),
              R.color.common_light_gray));
          title.setTextColor(ContextCompat.getColor(title.getContext(),
              R.color.common_light_gray));
        } else {
          summary.setTextColor(ContextCompat.getColor(title.getContext(),
              R.color.common_gray));
          title.setTextColor(ContextCompat.getColor(title.getContext(),
              R.color.common_black));
        }
        time.setTextColor(ContextCompat.getColor(title.getContext(),
            R.color.common_light_gray));
        itemView.setOnClickListener(new SafeClickListener() {
          @Override
          protected void onViewClick(View v) {
            // The read flag is written before the web view opens. The lighter colors depend on
            // notice.readed at bind time, so they appear only when the row is bound again with an
            // updated notice.
            AppDatabase.getInstance().noticeDao().setRead(notice.id, true);
            WebViewActivity.launchNotice(v.getContext(), notice.id);
          }
        });
      } else {
        // Placeholder row: the texts are cleared and the click listener removed, so a recycled row
        // cannot open a notice it showed earlier.
        title.setText("");
        summary.setText("");
        time.setText("");
        itemView.setOnClickListener(null);
      }
    }
  }
}
