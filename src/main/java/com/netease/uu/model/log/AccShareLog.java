/*
 * Builds the SHARE_MY_GAME event from a gid and a share platform. The boolean outcome becomes a
 * string, so isSuccess false is sent as result failed.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;

public class AccShareLog extends BaseLog
{
    public AccShareLog( String gid, String sharePlatform, boolean isSuccess )
    {
        super( "SHARE_MY_GAME", makeValue( gid, sharePlatform, isSuccess ) );
    }

    private static l makeValue( String gid, String sharePlatform, boolean isSuccess )
    {
        n value = new n();
        value.a( "gid", gid );
        value.a( "share_platform", sharePlatform );
        value.a( "result", isSuccess ? "success" : "failed" );
        return value;
    }
}
