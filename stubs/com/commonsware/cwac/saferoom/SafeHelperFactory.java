/*
 * Stand-in for SafeRoom's SafeHelperFactory (com.commonsware.cwac:saferoom, which no registry here serves).
 * SQLCipher's native library can't load under Robolectric, so this factory opens the database through
 * Room's plain framework SQLite helper: nothing is decrypted.
 */
package com.commonsware.cwac.saferoom;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    /**
     * The passphrase is ignored here, while SafeRoom keys the database with it.
     */
    public SafeHelperFactory(char[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
