package com.obraren.sceneadsdk.keeplive.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Keeps an account of the app's own type (the package name) in the system's account list.
 */
public class AccountUtils {

    /**
     * Set from the package name by init, which must run before addAccount.
     */
    private static String accountType;

    public static void init(Context context) {
        accountType = context.getPackageName();
    }

    /** Adds the named account unless the app has one already. */
    public static void addAccount(String name, Context context) {
        AccountManager manager = AccountManager.get(context);
        // Only the first call adds an account. Later calls with another name leave the existing
        // one in place.
        if (manager.getAccountsByType(accountType).length == 0) {
            // The account gets no password and no extra data.
            manager.addAccountExplicitly(new Account(name, accountType), null, null);
        }
    }
}
