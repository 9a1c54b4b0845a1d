/*
 * Builds the GAME_DOWNLOAD_CANCELED event for a game from the time taken and the bytes already
 * downloaded, plus the network type and Wi-Fi signal readings taken at construction.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.model.Game;

public class GameDownloadCanceledLog extends BaseLog
{
    public GameDownloadCanceledLog( Game game, long duration, long downloadedBytes )
    {
        super( "GAME_DOWNLOAD_CANCELED", makeValue( game, duration, downloadedBytes ) );
    }

    private static l makeValue( Game game, long duration, long downloadedBytes )
    {
        n value = new n();
        // The new state is checked before the upgrade state, and type is left out when neither
        // holds. game_version_code is added only when downloadInfo is set, and game itself must be
        // non-null.
        if ( game.isNewState() )
        {
            value.a( "type", "new" );
        }
        else if ( game.isUpgradeState() )
        {
            value.a( "type", "upgrade" );
        }
        value.a( "gid", game.gid );
        value.a( "duration", duration );
        value.a( "network_type", com.netease.uu.utils.l.a() );
        value.a( "wifi_signal_strength", com.netease.uu.utils.l.f() );
        value.a( "downloaded_bytes", downloadedBytes );
        if ( game.downloadInfo != null )
        {
            value.a( "game_version_code", game.downloadInfo.versionCode );
        }
        return value;
    }
}
