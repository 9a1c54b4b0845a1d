/*
 * Builds the GAME_INSTALL_START event from the game's gid and, when downloadInfo is set, its
 * version code.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.model.Game;

public class GameInstallStartLog extends BaseLog
{
    public GameInstallStartLog( Game game )
    {
        super( "GAME_INSTALL_START", makeValue( game ) );
    }

    private static l makeValue( Game game )
    {
        n value = new n();
        value.a( "gid", game.gid );
        if ( game.downloadInfo != null )
        {
            value.a( "game_version_code", game.downloadInfo.versionCode );
        }
        return value;
    }
}
