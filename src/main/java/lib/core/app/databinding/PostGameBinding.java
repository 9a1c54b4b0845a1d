/*
 * View binding for the post-a-game layout. bind looks up five required children in a fixed order,
 * and each lookup runs only after the one before it succeeds. The binding is built only when all
 * five exist; otherwise one exception names the view that is absent.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.uu.R;

/**
 * View binding of layout activity_post_game.
 */
public final class PostGameBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final View clear;

    public final EditText input;

    public final View panel;

    public final View pickGame;

    public final TextView post;

    private PostGameBinding(FrameLayout rootView, View clear, EditText input, View panel, View pickGame, TextView post) {
        this.rootView = rootView;
        this.clear = clear;
        this.input = input;
        this.panel = panel;
        this.pickGame = pickGame;
        this.post = post;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PostGameBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params stay unresolved until the caller
        // adds getRoot() to a container.
        return bind(inflater.inflate(R.layout.activity_post_game, null, false));
    }

    public static PostGameBinding bind(View rootView) {
        // id always holds the id being looked up, so the exception below names the first missing
        // view: with clear and input present but no panel, it names panel.
        int id = R.id.clear;
        View clear = ViewBindings.findChildViewById(rootView, id);
        if (clear != null) {
            id = R.id.input;
            // findChildViewById is generic, so the EditText type comes from this declaration, and
            // a view of another class throws ClassCastException here.
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input != null) {
                id = R.id.panel;
                View panel = ViewBindings.findChildViewById(rootView, id);
                if (panel != null) {
                    id = R.id.pick_game;
                    View pickGame = ViewBindings.findChildViewById(rootView, id);
                    if (pickGame != null) {
                        id = R.id.post;
                        TextView post = ViewBindings.findChildViewById(rootView, id);
                        if (post != null) {
                            return new PostGameBinding((FrameLayout) rootView, clear, input, panel, pickGame, post);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
