package com.torrilia.athensairportguide.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;
import com.torrilia.athensairportguide.model.AirportDetails;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores favourite airports in one table; only IATA, name, lat, lng and city have columns, the
 * other constants have none.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "flight_radar";


    public static final String TABLE_NAME = "favoritesTable";
    public final static String IATA = "iata";
    public final static String ICAO = "icao";
    public final static String NAME = "name";
    public static final String LAT = "lat";
    /**
     * The column itself is named "lang"; renaming it breaks databases already created.
     */
    public static final String LNG = "lang";
    public static final String ALT = "alt";
    public static final String COU = "cou";
    public static final String WEB = "web";
    public static final String WIK = "wik";
    public static final String CITY = "city";
    public static final String VIP = "vip";

    /**
     * No key or unique constraint, so favouriting the same airport twice stores two rows.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + "("
                    + IATA
                    + " TEXT,"

                    + NAME
                    + " TEXT,"

                    + LAT
                    + " TEXT,"

                    + LNG
                    + " TEXT,"

                    + CITY
                    + " TEXT)";


    public DatabaseHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which discards all saved favourites.
        super(context, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertFavoriteInTable( AirportDetails airportDetail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(IATA, airportDetail.getIATA());
        contentValues.put(NAME, airportDetail.getName());
        contentValues.put(LAT,airportDetail.getLat());
        contentValues.put(LNG, airportDetail.getLng());
        contentValues.put(CITY,airportDetail.getCity());
        db.insert(TABLE_NAME, "", contentValues);
    }


    public void removeFromFavorite( AirportDetails airportDetail) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that IATA code, so duplicates go together.
        db.delete(TABLE_NAME, IATA + "=?", new String[]{airportDetail.getIATA()});
    }

    public List<AirportDetails> getFavoritesList() {
        List<AirportDetails> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME, null);
        if (cursor.moveToFirst()) {

            do {
                AirportDetails airportDetail = new AirportDetails();
                airportDetail.setIATA(cursor.getString(cursor.getColumnIndex(IATA)));
                airportDetail.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                airportDetail.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
                airportDetail.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
                airportDetail.setCity(cursor.getString(cursor.getColumnIndex(CITY)));

                Log.i("Chatting", airportDetail.toString());
                list.add(airportDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closing here means the next helper call opens the database again.
        db.close();
        return list;
    }


    /**
     * Returns the whole response body, or null on any exception.
     */
    private byte[] downloadByteFromUrl(String src) {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(src);

            connection = (HttpURLConnection) url.openConnection();
            // Sends the request; for an error status getInputStream throws and the method ends up
            // returning null.
            connection.getResponseCode();

            InputStream input = connection.getInputStream();
            if (input != null) {

                return IOUtils.toByteArray(input);
            } else {
                return null;
            }

        } catch (Exception e) {
            Log.d("URLCONNECTIONERROR", e.toString());
            if (connection != null)
                connection.disconnect();
            Log.w("ImageDownloader", "Error downloading image from " + src);

        } finally {
            // Disconnect runs on every path, success included.
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    public static Bitmap getBitmapFromBytes(byte[] bytes) {

        // Bytes must be non-null; decodeByteArray returns null when they are not a decodable
        // image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at full quality drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();

    }
}
