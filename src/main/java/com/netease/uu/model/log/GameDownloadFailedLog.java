/*
 * Builds the GAME_DOWNLOAD_FAILED event with the same download fields as the cancel log, plus the
 * progress percentage, which is appended last.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.model.Game;

public class GameDownloadFailedLog extends BaseLog
{
    public GameDownloadFailedLog( Game game, long duration, long downloadedBytes, int percentage )
    {
        super( "GAME_DOWNLOAD_FAILED", makeValue( game, duration, downloadedBytes, percentage ) );
    }

    private static l makeValue( Game game, long duration, long downloadedBytes,
                                int percentage )
    {
        n value = new n();
        // A game in neither the new nor the upgrade state gets no type key; a null downloadInfo
        // leaves out game_version_code.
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
        value.a( "percentage", percentage );
        return value;
    }
}
