/*
 * Maps a permission-request step code and a tag to the matching log object. Codes 0 to 2 pass
 * false to the constructors and 3 to 5 pass true, so the boolean marks the system dialog. Showing
 * goes to ShowAuthorityDialogLog; granting and denying go to HandleAuthorityLog's factory methods.
 */
package com.netease.uu.model.log.permission;

import com.netease.uu.model.log.BaseLog;

/**
 * The permission event for a step of a permission request: 0 the app's own dialog shown, 1 granted
 * there, 2 denied there; 3 the system's dialog shown, 4 granted there, 5 denied there. Any other
 * code has no event and gives null.
 */
public class AuthorityLogFactory {
    public static BaseLog newLog(int code, @AuthorityTag String tag) {
        switch (code) {
            case 0:
                return new ShowAuthorityDialogLog(false, tag);
            case 1:
                return HandleAuthorityLog.newGrantedLog(false, tag);
            case 2:
                return HandleAuthorityLog.newDenied(false, tag);
            case 3:
                return new ShowAuthorityDialogLog(true, tag);
            case 4:
                return HandleAuthorityLog.newGrantedLog(true, tag);
            case 5:
                return HandleAuthorityLog.newDenied(true, tag);
            default:
                // Callers must handle null for unknown codes, e.g. 6 or -1.
                return null;
        }
    }
}
