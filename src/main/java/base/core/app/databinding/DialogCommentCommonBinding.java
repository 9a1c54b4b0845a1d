/*
 * Inflates the comment editor's layout and resolves each of its views once by id. Callers then
 * reach the text field, image grid, emoji panel and both send buttons through final fields instead
 * of repeated lookups. inflate is the only way in, since the constructor is private.
 */
package base.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.uu.R;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

/**
 * View binding of layout/dialog_comment_common.xml (the comment and reply editor).
 */
public final class DialogCommentCommonBinding implements ViewBinding {
    private final View rootView;
    public final View bottomBar;
    public final ViewGroup contentContainer;
    public final EditText editText;
    public final GridView imageGrid;
    public final View imagePicker;
    public final KPSwitchPanelRelativeLayout panel;
    public final RecyclerView panelList;
    public final View panelSwitch;
    public final ImageView panelSwitchIcon;
    public final TextView send;
    public final TextView sendInline;

    /**
     * findViewById gives null for an id the layout lacks, so such a field is null rather than
     * failing at this point.
     */
    private DialogCommentCommonBinding(View rootView) {
        this.rootView = rootView;
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        contentContainer = rootView.findViewById(R.id.content_container);
        editText = rootView.findViewById(R.id.edit_text);
        imageGrid = rootView.findViewById(R.id.image_grid);
        imagePicker = rootView.findViewById(R.id.image_picker);
        panel = rootView.findViewById(R.id.panel);
        panelList = rootView.findViewById(R.id.panel_list);
        panelSwitch = rootView.findViewById(R.id.panel_switch);
        panelSwitchIcon = rootView.findViewById(R.id.panel_switch_icon);
        send = rootView.findViewById(R.id.send);
        sendInline = rootView.findViewById(R.id.send_inline);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogCommentCommonBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places getRoot() into its
        // dialog; without a parent, the root's own layout attributes from the XML are not applied.
        return new DialogCommentCommonBinding(inflater.inflate(R.layout.dialog_comment_common, null, false));
    }
}
