/*
 * Builds the ACC_SUCCESS event from gid, acc id, ping, loss, time spent and current network_type,
 * and adds the gids of the games listed in the database.
 */
package com.netease.uu.model.log;

import com.google.gson.i;
import com.google.gson.l;
import com.google.gson.n;
import com.netease.uu.database.AppDatabase;
import com.netease.uu.model.Game;

import java.util.List;

public class AccSuccessLog extends BaseLog
{
    public AccSuccessLog( String gid, String accId, int ping, int loss, long spendTime )
    {
        super( "ACC_SUCCESS", makeValue( gid, accId, ping, loss, spendTime ) );
    }

    private static l makeValue( String gid, String accId, int ping, int loss, long spendTime )
    {
        n value = new n();
        value.a( "gid", gid );
        value.a( "acc_id", accId );
        value.a( "ping", ping );
        value.a( "loss", loss );
        value.a( "spend_time", spendTime );
        value.a( "network_type", com.netease.uu.utils.l.a() );

        // The database list is read when the log is created, so accelerated_gids reflects the
        // stored games at that moment; each Game adds one gid.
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
