/*
 * Inflates the layout without a parent and looks its three switches up once in the constructor, so
 * the fields point at the same views for the binding's whole life; the private root is reachable
 * only through getRoot.
 */
package shared.modules.app.databinding;

import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.netease.uu.R;

/**
 * View binding of res/layout/activity_message_push_setting.xml (MessagePushSettingActivity).
 */
public final class ActivityMessagePushSettingBinding implements ViewBinding {
    private final LinearLayout root;
    public final CheckedTextView messagePushContainer;
    public final CheckedTextView likeNoticePushContainer;
    public final CheckedTextView commentNoticePushContainer;

    private ActivityMessagePushSettingBinding(LinearLayout root) {
        this.root = root;
        this.messagePushContainer = root.findViewById(R.id.message_push_container);
        this.likeNoticePushContainer = root.findViewById(R.id.like_notice_push_container);
        this.commentNoticePushContainer = root.findViewById(R.id.comment_notice_push_container);
    }

    public static ActivityMessagePushSettingBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root view
        // with no parent layout params applied, so the cast requires that root to be a
        // LinearLayout.
        return new ActivityMessagePushSettingBinding((LinearLayout) inflater.inflate(R.layout.activity_message_push_setting, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
