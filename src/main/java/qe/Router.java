/*
 * Builds and starts an Intent for a named screen. get() wraps a Context, and to() maps the page
 * name to an activity and returns a Builder. The Builder's setters add flags and extras to that
 * single Intent, and start() launches it through the same Context.
 */
package qe;

import android.content.Context;
import android.content.Intent;

import com.netease.uu.boost.MainActivity;

/**
 * Opens one of the app's screens by name ("main": the home screen), with flags, an id that makes
 * each navigation distinct, and the tab to show (an extra of the tab's name).
 */
public class Router {
    private final Context context;

    private Router(Context context) {
        this.context = context;
    }

    public static Router get(Context context) {
        return new Router(context);
    }

    public Builder to(String page) {
        // Any name other than "main" throws IllegalArgumentException instead of returning null, so
        // a mistyped page fails at the call.
        if (!"main".equals(page)) {
            throw new IllegalArgumentException("unknown page " + page);
        }
        return new Builder(new Intent(context, MainActivity.class));
    }

    public class Builder {
        public final Intent intent;

        Builder(Intent intent) {
            this.intent = intent;
        }

        public Builder addFlag(int flag) {
            intent.addFlags(flag);
            return this;
        }

        public Builder setId(String id) {
            intent.putExtra("router_id", id);
            return this;
        }

        public Builder setTab(String tab, boolean selected) {
            // The tab name itself is the extra key and holds a boolean, so calling this for two
            // tabs leaves both keys set.
            intent.putExtra(tab, selected);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }
    }
}
