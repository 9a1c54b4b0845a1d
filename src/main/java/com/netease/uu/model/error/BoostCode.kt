/*
 * Gives each boost failure a name by pointing it at one of the shared three-digit strings in Code,
 * so the detail part of a boost error reads as a meaning rather than a bare number. The annotation
 * is kept only in source and has no members of its own.
 */
package com.netease.uu.model.error

@Retention(AnnotationRetention.SOURCE)
annotation class BoostCode {
    companion object {
        /**
         * Each name takes the string that Code holds when this companion is first initialised, and
         * reassigning a Code entry later does not change it.
         */
        var SERVER_OVERLOAD = Code.CODE_001
        var MAINLINK_RECONNECT_FAILED = Code.CODE_002
        var RUN_DIVIDER_FAILED = Code.CODE_003
        var VPN_ESTABLISH_FAILED = Code.CODE_004
        var MIUI9_TEST_VERSION = Code.CODE_005
        var SCREEN_OBSCURED = Code.CODE_007
        var START_VPN_FAILED = Code.CODE_009
        var ACCLIMIT_NETWORK_DISABLE = Code.CODE_012
        var ACCREQUEST_FAILED = Code.CODE_013
        var ACCREQUEST_ERROR = Code.CODE_014
        var ACC_SPEED_TEST_FAILED = Code.CODE_015
        var ACC_SPEED_TEST_RESULT_EMPTY = Code.CODE_016
        var START_VPNSERVICE_FAILED = Code.CODE_017
        var VPN_ALWAYS_ON_OTHERS = Code.CODE_018
        var VPN_PERMISSION_CANCEL = Code.CODE_019
        var BOOST_RULE_IS_NULL = Code.CODE_021
        var CONFIG_ERROR = Code.CODE_022
        var GAME_NOT_INSTALLED = Code.CODE_023
        var VPN_INCOMPLETE_FUNCTION = Code.CODE_024
        var ACCLIMIT_NETWORK_ERROR = Code.CODE_025
        var ACCLIMIT_REQUEST_FAILED = Code.CODE_026
        var PAY_TRIAL_REQUEST_FAILED = Code.CODE_027
        var PAY_TRIAL_REQUEST_ERROR = Code.CODE_028
        var ACC_RESPONSE_NULL = Code.CODE_029
        var MAIN_LINK_LOGIN_SESSION_ERROR = Code.CODE_031
        var MAIN_LINK_LOGIN_NEED_ACCOUNT = Code.CODE_032
        var MAIN_LINK_LOGIN_NEED_VIP = Code.CODE_033
        var ACCLIMIT_GENERAL_DIALOG_FAILED = Code.CODE_034
    }
}
