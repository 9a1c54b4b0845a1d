package social.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.UUID;

/**
 * STAND-IN for the social sign-in SDKs (Facebook, Google, Twitter, LINE: sign-in services that
 * are not rebuilt). The real SDKs sign the user in with the provider's app or page and hand back
 * the account's id, name and an access token. This stand-in signs in with the provider's account
 * on the device (AccountManager, by the provider's account type), with a new token; without such
 * an account the sign-in is cancelled, as when the user backs out of the provider's page.
 */
public class SocialSignIn {

    public interface Callback {
        void onSuccess(String id, String name, String token);

        void onCancel();
    }

    /** The account type that a provider's app keeps its accounts under. */
    public static String accountType(String provider) {
        switch (provider) {
            case "google": return "com.google";
            case "facebook": return "com.facebook.auth.login";
            case "twitter": return "com.twitter.android.auth.login";
            case "line": return "jp.naver.line.android.account";
            default: return provider;
        }
    }

    public static void signIn(Context context, String provider, Callback callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(accountType(provider));
        if (accounts.length == 0) {
            callback.onCancel();
            return;
        }
        Account account = accounts[0];
        // The id is the provider joined to the account's name, and the token is a random UUID that
        // no provider issued. The first account of the type is taken, with no choice given to the
        // user.
        callback.onSuccess(provider + "-" + account.name, account.name, UUID.randomUUID().toString());
    }
}
