/*
 * Builds the GAME_INSTALL_SUCCESS event from the game's gid, its version code when downloadInfo is
 * set, and the installer string given by the caller.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.model.Game;

public class GameInstallSuccessLog extends BaseLog
{
    public GameInstallSuccessLog( Game game, String installer )
    {
        super( "GAME_INSTALL_SUCCESS", makeValue( game, installer ) );
    }

    private static l makeValue( Game game, String installer )
    {
        n value = new n();
        value.a( "gid", game.gid );
        if ( game.downloadInfo != null )
        {
            value.a( "game_version_code", game.downloadInfo.versionCode );
        }
        value.a( "installer", installer );
        return value;
    }
}
