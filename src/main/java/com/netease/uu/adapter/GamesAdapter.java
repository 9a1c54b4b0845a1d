/*
 * Backs a list of game rows: installed games get a tick button, others a download button. The
 * constructor marks each game whose a(...) matches any installed entry's a by setting its k flag,
 * and Holder picks the button from that flag. The tick starts from
 * com.netease.uu.a.a.a().b(game.a_4) and passes each accepted change to .a(game.a_4, checked).
 * getFilter hands out one GameFilter, which asks the optional OnFilterListener to narrow the full
 * list and passes the result to the inherited a(List).
 */
package com.netease.uu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.c.a.b.d_2;
import com.netease.ps.framework.b.c;
import com.netease.uu.R;
import com.netease.uu.d.e;
import com.netease.uu.utils.f;
import com.netease.uu.utils.g;
import com.netease.uu.vpn.ProxyManage;
import com.netease.uu.widget.TickButton;
import com.netease.uu.widget.UUSnackbar;

import java.util.List;

public class GamesAdapter extends com.netease.ps.framework.b.b implements Filterable {

    /**
     * Hook the base adapter calls to build a row holder; it forwards to createHolder, which
     * inflates the layout id chosen at construction.
     */
    @Override
    public c a(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        return createHolder(layoutInflater, viewGroup, i);
    }

    /**
     * Receives the full game list and the constraint text and returns the list to show; returning
     * null makes the filter report a count of 0.
     */
    public interface OnFilterListener {
        List<e> filter(List<e> source, String constraint);
    }

    /**
     * The list given to the constructor, never reassigned here, so each filter pass starts from
     * the full list rather than from the previous result.
     */
    private List<e> games;
    private GameFilter filter;
    private OnFilterListener filterListener;

    /**
     * Anchor view for the failure snackbars shown from row buttons.
     */
    private View snackbarView;
    private int iconSize;
    private int itemLayoutRes;

    public void setFilterListener(OnFilterListener listener) {
        filterListener = listener;
    }

    /**
     * The nested loop compares every game with every installed entry. Example: games A and B, with
     * only A matching an installed entry, set A.k to true and pass (B.a_4, false) to the same call
     * the tick listener uses when unchecking. k is only ever set to true here, never cleared.
     */
    public GamesAdapter(List<e> games, List<com.netease.uu.d.c> installedGames, View snackbarView, int layoutRes, int iconSize) {
        super(games);
        this.games = games;
        this.snackbarView = snackbarView;
        this.iconSize = iconSize;
        this.itemLayoutRes = layoutRes;

        // If either list is null no game is marked and no call is made.
        if (installedGames != null && games != null) {
            for (e game : games) {
                for (com.netease.uu.d.c installedGame : installedGames) {
                    if (game.a(installedGame.a)) {
                        game.k = true;
                    }
                }

                if (!game.k) {
                    com.netease.uu.a.a.a().a(game.a_4, false);
                }
            }
        }
    }

    public Holder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the row is added
        // later by the list.
        View view = inflater.inflate(itemLayoutRes, parent, false);
        return new Holder(view);
    }

    class Holder extends c<e> {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tick)
        TickButton tick;
        @BindView(R.id.download)
        ImageButton download;

        Holder(View itemView) {
            super(itemView);
        }

        /**
         * Runs for each row bind, including recycled holders, so both buttons' visibility and
         * listeners are set again on every call.
         */
        @Override
        public void a(final e game) {
            d_2.a().a(g.a(a_4.getContext(), iconSize, game.f), icon);

            title.setText(game.b);

            // INVISIBLE rather than GONE keeps both buttons' space, so the row layout does not
            // shift between installed and uninstalled games.
            if (game.k) {
                tick.setVisibility(View.VISIBLE);
                download.setVisibility(View.INVISIBLE);
                // setChecked jumps straight to the stored state without animating or firing the
                // listener, so binding never counts as a user change.
                tick.setChecked(com.netease.uu.a.a.a().b(game.a_4));
                tick.setOnCheckedChangeListener(new TickButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        // Unchecking is refused while ProxyManage.getAccelerateTime returns
                        // anything other than -1 for this game: a failure snackbar shows, the tick
                        // animates back to checked and the stored value is left unchanged.
                        if (!checked && ProxyManage.getAccelerateTime(game.a_4) != -1) {
                            UUSnackbar.makeFailure(snackbarView, R.string.mygames_remove_when_accelereated, -1).show();
                            tick.animateChecked(true);
                        } else {
                            com.netease.uu.a.a.a().a(game.a_4, checked);
                            if (checked) {
                                f.a("add GAME " + game.b + ": " + game.a_4);
                            } else {
                                f.a("remove GAME " + game.b + ": " + game.a_4);
                            }
                        }
                    }
                });

            } else {
                tick.setVisibility(View.INVISIBLE);
                download.setVisibility(View.VISIBLE);
                // For games without the k flag the button only logs the game and shows a snackbar
                // asking the user to install it first.
                download.setOnClickListener(new com.netease.ps.framework.e.a() {
                    @Override
                    protected void a(View view) {
                        f.a("download GAME " + game.b + ": " + game.a_4);
                        UUSnackbar.makeFailure(snackbarView, R.string.please_install_first, -1).show();
                    }
                });
            }
        }
    }

    @Override
    public Filter getFilter() {
        // Created lazily, so one GameFilter serves every filter request on this adapter.
        if (filter == null) {
            filter = new GameFilter();
        }
        return filter;
    }

    private class GameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (filterListener == null) {
                results.values = games;
            } else {
                results.values = filterListener.filter(games, constraint.toString());
            }
            // A null result from the listener is counted as 0 items instead of throwing.
            results.count = results.values == null ? 0 : ((List) results.values).size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread with the list from performFiltering. A positive count
            // refreshes the list; an empty or null result calls notifyDataSetInvalidated instead.
            a((List<e>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
