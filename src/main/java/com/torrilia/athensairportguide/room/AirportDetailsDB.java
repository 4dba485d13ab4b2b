/*
 * Gives one shared Room database over the airports table, opened through an SQLCipher helper
 * factory with a fixed passphrase. encryptDB converts an unencrypted database file of the same
 * name in place. It has to run before getInstance first opens that file with the passphrase.
 */
package com.torrilia.athensairportguide.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.model.AirportDetails;

/**
 * The airports shipped in assets/airport_db.db (copied out by AirportActivity), encrypted with SQLCipher.
 */
@Database(entities = {AirportDetails.class}, version = 1, exportSchema = false)
public abstract class AirportDetailsDB extends RoomDatabase {

    private static final char[] PASSPHRASE = "athens-airport-guide".toCharArray();
    private static AirportDetailsDB instance;

    public abstract AirportDetailsMainDao airportDetailsMainDao();

    public static synchronized AirportDetailsDB getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton holds no activity, and synchronized
            // stops two threads from building two instances.
            instance = Room.databaseBuilder(context.getApplicationContext(), AirportDetailsDB.class, Config.DB_NAME)
                    .openHelperFactory(new SafeHelperFactory(PASSPHRASE))
                    .build();
        }
        return instance;
    }

    public static void encryptDB(Context context) {
        // Only an unencrypted file is converted, so a file that is already encrypted is left alone
        // and repeat calls do nothing.
        if (SQLCipherUtils.getDatabaseState(context, Config.DB_NAME) == SQLCipherUtils.State.UNENCRYPTED) {
            SQLCipherUtils.encrypt(context, Config.DB_NAME, PASSPHRASE);
        }
    }
}
