p='src/main/java/com/netease/uu/utils/UserManager.java'; s=open(p).read()
old_start=s.index('    /**\n     * Opens the login screen;')
old_end=s.index('\n    }\n', s.index('public void login(Context context, LoginCallback callback)'))+len('\n    }\n')
new='''    /**
     * Opens the login: the overseas build signs in with a social account (OverseaLoginDialog), a
     * device whose SIM can give its number logs in with one tap (QuickLoginActivity), the others
     * with phone and SMS code (LoginActivity). The callback, if any, hears of the login that it
     * ends with, or that the user closed it.
     */
    public void login(Context context, LoginCallback callback) {
        pendingLogin = callback;
        EventBus.getDefault().post(new LoginStateChangedEvent(user != null, true));
        LoginCancelCallback cancel = () -> {
            if (pendingLogin == callback) {
                pendingLogin = null;
            }
            if (callback != null) {
                callback.onCancel();
            }
        };
        if (RegionUtils.isOverseas() && context instanceof Activity) {
            new OverseaLoginDialog(context).showWithCallback(cancel);
        } else if (new OneTapLogin(context).isSupported()) {
            QuickLoginActivity.start(context, cancel, null);
        } else {
            LoginActivity.start(context, cancel, null);
        }
    }

    /**
     * The login dialog (phone and SMS code) over a screen, as the new-phone screen opens it when
     * its session ran out; the dialog tells the callback itself.
     */
    public void showLogin(Activity activity, LoginCallback callback) {
        new LoginDialog(activity).showWithCallback(callback);
    }
'''
s=s[:old_start]+new+s[old_end:]
for imp in ['android.app.Activity','com.netease.uu.activity.LoginActivity','com.netease.uu.activity.QuickLoginActivity',
            'com.netease.uu.dialog.LoginDialog','com.netease.uu.dialog.OverseaLoginDialog','callback.LoginCancelCallback',
            'carrier.login.OneTapLogin','utils.RegionUtils']:
    if 'import %s;' % imp not in s:
        s=s.replace('package com.netease.uu.utils;\n\n','package com.netease.uu.utils;\n\nimport %s;\n' % imp,1)
open(p,'w').write(s)
