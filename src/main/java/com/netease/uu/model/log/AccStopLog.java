/*
 * Builds the ACC_STOP event from gid, acc id, start time, ping and loss, and adds the gids of the
 * games listed in the database.
 */
package com.netease.uu.model.log;

import com.google.gson.i;
import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.List;

public class AccStopLog extends BaseLog
{
    public AccStopLog( String gid, String accId, long startTime, int ping, int loss )
    {
        super( "ACC_STOP", makeValue( gid, accId, startTime, ping, loss ) );
    }

    private static l makeValue( String gid, String accId, long startTime, int ping, int loss )
    {
        n value = new n();
        value.a( "gid", gid );
        value.a( "acc_id", accId );
        value.a( "start_time", startTime );
        value.a( "ping", ping );
        value.a( "loss", loss );
        // The gid of each Game returned by AppDatabase.o().k().k() at construction goes into
        // accelerated_gids; an empty list gives an empty array.
        i gidsArray = new i();
        List<Game> games = AppDatabase.o().k().k();
        for ( Game g : games )
        {
            gidsArray.a( g.gid );
        }
        value.a( "accelerated_gids", gidsArray );
        return value;
    }
}
