/*
 * Builds the ACC_START event from the game id and network_type, read from
 * com.netease.uu.utils.l.a() at construction time.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;

public class AccStartLog extends BaseLog
{
    public AccStartLog( String gid )
    {
        super( "ACC_START", makeValue( gid ) );
    }

    private static l makeValue( String gid )
    {
        n value = new n();
        value.a( "gid", gid );
        value.a( "network_type", com.netease.uu.utils.l.a() );
        return value;
    }
}
