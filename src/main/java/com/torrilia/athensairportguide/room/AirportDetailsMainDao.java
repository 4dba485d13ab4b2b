/*
 * Room generates the query behind the package-private getAirports. The public method wraps its
 * rows, every airport with no filter, in an AirportDetailsMain.
 */
package com.torrilia.athensairportguide.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportDetailsMain;

import java.util.List;

@Dao
public abstract class AirportDetailsMainDao {

    @Query("SELECT * FROM airports")
    abstract List<AirportDetails> getAirports();

    public AirportDetailsMain getAirportDetailsData() {
        // The query runs on whatever thread calls this method.
        return new AirportDetailsMain(getAirports());
    }
}
