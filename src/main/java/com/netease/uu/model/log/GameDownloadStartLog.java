/*
 * Builds the GAME_DOWNLOAD_START event. It has no duration or byte count, but adds storage_info
 * from com.netease.uu.utils.l.k() next to the network and signal readings.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.model.Game;

public class GameDownloadStartLog extends BaseLog
{
    public GameDownloadStartLog( Game game )
    {
        super( "GAME_DOWNLOAD_START", makeValue( game ) );
    }

    private static l makeValue( Game game )
    {
        n value = new n();
        // type comes from the game's state, new before upgrade, and is omitted otherwise;
        // game_version_code needs downloadInfo.
        if ( game.isNewState() )
        {
            value.a( "type", "new" );
        }
        else if ( game.isUpgradeState() )
        {
            value.a( "type", "upgrade" );
        }
        value.a( "gid", game.gid );
        value.a( "network_type", com.netease.uu.utils.l.a() );
        value.a( "wifi_signal_strength", com.netease.uu.utils.l.f() );
        value.a( "storage_info", com.netease.uu.utils.l.k() );
        if ( game.downloadInfo != null )
        {
            value.a( "game_version_code", game.downloadInfo.versionCode );
        }

        return value;
    }
}
