/*
 * Creates an SQLite file on first open with two tables that share one column list. The own-cards
 * table also gets IsActive and IsSynced. Id is the text primary key of both tables, so it is
 * unique within each.
 */
package com.cynelin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's card database. CardDetails holds the user's own cards and ReceivedCards the cards
 * received from others, with the column names that CardController reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ecard.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * These names, including Addresse, are the ones CardController reads and writes, so renaming
     * one here means changing it there too.
     */
    private static final String CARD_COLUMNS = "Id TEXT PRIMARY KEY, CardName TEXT, User_Id TEXT, "
            + "TemplateId INTEGER, Name TEXT, Designation TEXT, Company TEXT, CompanyTagLine TEXT, "
            + "PhoneMobile TEXT, Website TEXT, EmailOfficial TEXT, SharedURL TEXT, Addresse TEXT, City TEXT, "
            + "FacebookUrl TEXT, IsFacebook TEXT, GoogleUrl TEXT, IsGoogle TEXT, LinkedinUrl TEXT, "
            + "IsLinkedin TEXT, VkUrl TEXT, IsVk TEXT, TwitterUrl TEXT, IsTwitter TEXT, CreatedDate TEXT, "
            + "ModifiedDate TEXT";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CardDetails (" + CARD_COLUMNS + ", IsActive INTEGER, IsSynced INTEGER)");
        // ReceivedCards lacks IsActive and IsSynced, which only the own-cards table carries.
        db.execSQL("CREATE TABLE ReceivedCards (" + CARD_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
