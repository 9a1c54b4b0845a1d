/*
 * Sets up an image dialog that points the user to U Zone for one game, either to boost there or to
 * install it. showGuide reads the game's installed state from AppDatabase and, for a merge game,
 * picks the area game saved in AppPrefs. It then sets the title, message, positive and negative
 * button texts and listeners from isBoosting, origin and the game's uZoneBoostOnly flag. Every
 * close, positive and negative click reports an analytics log, using the boost log type when
 * origin is "BOOST" and the download type otherwise. In the default mode it also shows the
 * checkbox and adds the show and dismiss hooks.
 */
package com.netease.uu.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.uu.R;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;
import com.netease.uu.model.log.uzone.UZoneBoostGuideDialogButtonClickLog;
import com.netease.uu.model.log.uzone.UZoneDownloadGuideDialogButtonClickLog;

import com.netease.uu.utils.AppPrefs;
import com.netease.ps.framework.listener.ViewClickListener;
import analytics.Analytics;
import ug.DialogDismissListener;
import uzone.GuideCancelHook;
import ei.GuideDismissListener;
import uzone.GuideToggleHook;

import java.util.List;

public class UZoneGuideDialog extends CenterImageDialog {
  /**
   * Called from the negative button with the chosen game's uZoneBoostOnly value.
   */
  public interface ActionCallback {
    void onAction(boolean boostOnly);
  }

  public static final int DEFAULT_MODE = 0;

  /**
   * Compared against "BOOST" to choose the log types and, with isBoosting, the negative button
   * text.
   */
  public final String origin;
  public final boolean isBoosting;

  public boolean canDismiss = true;

  public UZoneGuideDialog(@NonNull Context context, boolean isBoosting, String origin) {
    super(context, 1);
    this.isBoosting = isBoosting;
    this.origin = origin;
    setImage(R.drawable.img_modal_uzone);
  }

  public UZoneGuideDialog showGuide(
      Game game, int scene, UZoneGuideDialog.ActionCallback callback, ViewClickListener l) {
    // Looks up stored rows for this gid; only the first row's installed flag is checked.
    List<Game> games = AppDatabase.getInstance().gameDao().getGamesByGid(game.gid);
    boolean isInstallGame = false;
    // Counts as installed only when not boosting; for example, with isBoosting true this stays
    // false whatever the database holds.
    if (!isBoosting && !games.isEmpty() && games.get(0).isInstalled()) {
      isInstallGame = true;
    }

    Game aGame = null;
    // For a merge game, the saved area's game is used when one is saved and it matches; otherwise
    // the game passed in is used.
    if (game.isMergeGame()) {
      String savedArea = AppPrefs.getAreaForGame(game);
      if (savedArea != null && game.getAreaGame(savedArea) != null) {
        aGame = game.getAreaGame(savedArea);
      }
    }

    Game finalGame = aGame != null ? aGame : game;
    // Copied into an effectively final local so the anonymous listeners can capture it.
    boolean finalIsInstallGame = isInstallGame;
    ViewClickListener uZoneGuideListener =
        new ViewClickListener() {
          @Override
          public void onViewClick(View v) {
            // Close clicks report checkbox as false; the download log uses the original game's
            // gid, not the area game's.
            if ("BOOST".equals(origin)) {
              Analytics.Holder.INSTANCE.report(
                  new UZoneBoostGuideDialogButtonClickLog(
                      finalGame.gid,
                      finalIsInstallGame,
                      "close",
                      scene,
                      false));
            } else {
              Analytics.Holder.INSTANCE.report(
                  new UZoneDownloadGuideDialogButtonClickLog(
                      game.gid,
                      scene,
                      "close"));
            }
          }
        };
    // GuideCancelHook receives this dialog and the logging listener.
    closeListener = new GuideCancelHook(this, uZoneGuideListener);
    GuideToggleHook guideCheckBoxHook =
        new GuideToggleHook(this, finalGame, isInstallGame, scene, game);
    // Skips adding when an equal hook is already present, so calling showGuide again does not add
    // a second one.
    if (!onShowListeners.contains(guideCheckBoxHook)) {
      onShowListeners.add(guideCheckBoxHook);
    }

    // Installed games get the boost title and button; others get the install title and button.
    // Both click handlers call l and then report the same log.
    if (isInstallGame) {
      ViewClickListener install =
          new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
              l.onClick(v);
              if ("BOOST".equals(origin)) {
                Analytics.Holder.INSTANCE.report(
                    new UZoneBoostGuideDialogButtonClickLog(
                        finalGame.gid,
                        finalIsInstallGame,
                        "u_zone_boost",
                        scene,
                        checkbox.isChecked()));
              } else {
                Analytics.Holder.INSTANCE.report(
                    new UZoneDownloadGuideDialogButtonClickLog(
                        game.gid,
                        scene,
                        "u_zone_download"));
              }
            }
          };
      setGuideTitle(R.string.recommend_boosting_in_u_zone);
      setPositiveButton(R.string.u_zone_boost, install);
    } else {
      ViewClickListener install =
          new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
              l.onClick(v);
              if ("BOOST".equals(origin)) {
                Analytics.Holder.INSTANCE.report(
                    new UZoneBoostGuideDialogButtonClickLog(
                        finalGame.gid,
                        finalIsInstallGame,
                        "u_zone_boost",
                        scene,
                        checkbox.isChecked()));
              } else {
                Analytics.Holder.INSTANCE.report(
                    new UZoneDownloadGuideDialogButtonClickLog(
                        game.gid,
                        scene,
                        "u_zone_download"));
              }
            }
          };
      setGuideTitle(R.string.recommend_installing_in_u_zone);
      setPositiveButton(R.string.install_u_zone, install);
    }

    // Cases: not boosting gives local_boost, or cancel for a boost-only game. Boosting from origin
    // "BOOST" gives the same texts. Boosting from any other origin gives install_local, or cancel
    // when boost-only, and turns the default guide off.
    boolean defaultGuide = true;
    int cancelText = R.string.local_boost;
    if (isBoosting) {
      if (origin.equals("BOOST")) {
        if (finalGame.uZoneBoostOnly()) {
          cancelText = R.string.cancel;
        }
      } else {
        if (finalGame.uZoneBoostOnly()) {
          cancelText = R.string.cancel;
        } else {
          cancelText = R.string.install_local;
        }
        defaultGuide = false;
      }
      // While boosting, the message is the original game's download guide; otherwise it is the
      // chosen game's boost guide. A null guide becomes the empty string.
      setMessage(game.getUZoneDownloadGuide() != null ? game.getUZoneDownloadGuide() : "");
    } else {
      if (finalGame.uZoneBoostOnly()) {
        cancelText = R.string.cancel;
      }
      setMessage(finalGame.getUZoneBoostGuide() != null ? finalGame.getUZoneBoostGuide() : "");
    }
    if (defaultGuide) {
      checkbox.setVisibility(View.VISIBLE);
      // The checkbox stays visible only when the game is not boost-only and scene is 13.
      if (finalGame.uZoneBoostOnly() || scene != 13) {
        checkbox.setVisibility(View.GONE);
      }
      DialogDismissListener dialogDismissListener =
          new DialogDismissListener(this, finalGame);
      if (!onShowListeners.contains(dialogDismissListener)) {
        onShowListeners.add(dialogDismissListener);
      }
      // Replaces any dismiss listener set earlier on this dialog.
      setOnDismissListener(new GuideDismissListener(this, finalGame));
    }

    ViewClickListener cancel =
        new ViewClickListener() {
          @Override
          public void onViewClick(View view) {
            // The callback always runs; the log is sent only when the game is not boost-only, and
            // the download log passes scene 0 rather than scene.
            callback.onAction(finalGame.uZoneBoostOnly());
            if (!finalGame.uZoneBoostOnly()) {
              if ("BOOST".equals(origin)) {
                Analytics.Holder.INSTANCE.report(
                    new UZoneBoostGuideDialogButtonClickLog(
                        finalGame.gid,
                        finalIsInstallGame,
                        "local_boost",
                        scene,
                        checkbox.isChecked()));
              } else {
                Analytics.Holder.INSTANCE.report(
                    new UZoneDownloadGuideDialogButtonClickLog(
                        game.gid,
                        0,
                        "local_download"));
              }
            }
          }
        };
    setNegativeButton(getContext().getString(cancelText), cancel);

    return this;
  }
}
