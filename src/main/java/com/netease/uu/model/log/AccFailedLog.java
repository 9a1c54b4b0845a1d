/*
 * Builds the ACC_FAIL event from gid, the entrance type sent as acc_id, the reason, and
 * network_type read from com.netease.uu.utils.l.a() when the log is created. The value comes from
 * a static helper because the super call has to come first in the constructor.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;

public class AccFailedLog extends BaseLog
{
    public AccFailedLog( String gid, String entranceType, String reason )
    {
        super( "ACC_FAIL", makeValue( gid, entranceType, reason ) );
    }

    private static l makeValue( String gid, String entranceType, String reason )
    {
        n value = new n();
        value.a( "gid", gid );
        value.a( "acc_id", entranceType );
        value.a( "network_type", com.netease.uu.utils.l.a() );
        value.a( "reason", reason );
        return value;
    }
}
