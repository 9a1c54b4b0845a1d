/*
 * Builds the ACCELERATE_GAME_FROM_OUTER_APP event from a source and an app id, and sends that app
 * id under the key gid.
 */
package com.netease.uu.model.log;

import com.google.gson.l;
import com.google.gson.n;

public class AccFromOuterLog extends BaseLog
{
    public AccFromOuterLog( String source, String appId )
    {
        super( "ACCELERATE_GAME_FROM_OUTER_APP", makeValue( source, appId ) );
    }

    private static l makeValue( String source, String appId )
    {
        n value = new n();
        value.a( "source", source );
        value.a( "gid", appId );
        return value;
    }
}
