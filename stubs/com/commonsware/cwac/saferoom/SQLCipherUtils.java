/*
 * Stand-in for SafeRoom's SQLCipherUtils (com.commonsware.cwac:saferoom, which no registry here serves).
 * SQLCipher's native library can't load under Robolectric: a database file is reported as it is
 * (there or not, never encrypted) and encrypt leaves it as it is, so its rows stay readable.
 */
package com.commonsware.cwac.saferoom;

import android.content.Context;

public class SQLCipherUtils {

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    public static State getDatabaseState(Context context, String dbName) {
        return context.getDatabasePath(dbName).exists() ? State.UNENCRYPTED : State.DOES_NOT_EXIST;
    }

    public static void encrypt(Context context, String dbName, char[] passphrase) {
    }
}
