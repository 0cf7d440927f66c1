/*
 * Stores and reads business cards in a local SQLite database through DatabaseHelper, using two
 * tables: CardDetails for the user's own cards and ReceivedCards for cards received from others.
 * Every method builds a new DatabaseHelper from the stored Context, runs its statement or query,
 * and closes the database before returning, so no connection is kept between calls. CardDetails
 * rows carry two flags that the methods work together on: IsActive, which deleteCard and
 * UndodeleteCard toggle and getAllCards filters on, and IsSynced, which getAllUnsyncedCards
 * filters on and the update methods set or clear. SQL errors from the write methods are caught and
 * turned into a false result rather than propagated.
 */
package com.cynelin.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cynelin.Models.Card;
import com.cynelin.db.DatabaseHelper;
import com.cynelin.utills.Common;

import java.util.ArrayList;

public class CardController {

    /**
     * Log tag for the SQLite exceptions caught in the insert and update methods.
     */
    public static final String TAG = "CardController";
    /**
     * The only state held between calls; each method creates a fresh DatabaseHelper from it.
     */
    private Context context;

    public CardController(Context context){
        this.context = context;
    }



    /**
     * Inserts a CardDetails row copied field by field from the card, taking Id, IsActive and
     * IsSynced from the card as given. SharedURL is not written here; it is filled later by
     * updateSharedURLbyCardId or updateCardDetailsByCardId. A card whose IsActive is not 1 is
     * stored but will not be returned by getAllCards.
     */
    public boolean insertMyCard(Card card){

        boolean isCardCreated = false;
        // The database opened here is closed at the end of the method after the try block.
        SQLiteDatabase sqldb = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",card.getId());
        contentValues.put("CardName", card.getCardName());
        contentValues.put("User_Id", card.getUser_Id());
        contentValues.put("TemplateId", card.getTemplateId());
        contentValues.put("Name", card.getName());
        contentValues.put("Designation", card.getDesignation());
        contentValues.put("Company", card.getCompany());
        contentValues.put("CompanyTagLine", card.getCompanyTagLine());
        contentValues.put("PhoneMobile", card.getPhoneMobile());
        contentValues.put("Website", card.getWebsite());
        contentValues.put("EmailOfficial", card.getEmailOfficial());
        contentValues.put("Addresse", card.getAddress());
        contentValues.put("City", card.getCity());
        contentValues.put("FacebookUrl", card.getFacebookurl());
        contentValues.put("IsFacebook", card.getIsfacebook());
        contentValues.put("GoogleUrl", card.getGoogleurl());
        contentValues.put("IsGoogle", card.getIsgoogle());
        contentValues.put("LinkedinUrl", card.getLinkedinurl());
        contentValues.put("IsLinkedin", card.getIslinkedin());
        contentValues.put("VkUrl", card.getVkurl());
        contentValues.put("IsVk", card.getIsvk());
        contentValues.put("TwitterUrl", card.getTwitterurl());
        contentValues.put("IsTwitter", card.getIstwitter());
        contentValues.put("CreatedDate", card.getCreatedDate());
        contentValues.put("ModifiedDate", card.getModifiedDate());
        contentValues.put("IsActive", card.getIsActive());
        contentValues.put("IsSynced", card.getIsSynced());

        try{
            // insertOrThrow reports a failed insert, such as a constraint violation, as an
            // exception instead of returning -1; the catch turns that into false, and a returned
            // row id above 0 counts as success.
            long row= sqldb.insertOrThrow("CardDetails", null, contentValues);
            if(row > 0){
                isCardCreated=true;
            }

        }
        catch(Exception e) {
            Log.e(TAG, "SQLiteException:" + e.getMessage());
            isCardCreated = false;
        }
        // Placed after the try/catch so the database is released whether the insert succeeded or
        // threw.
        sqldb.close();
        return isCardCreated;
    }

    /**
     * Returns every CardDetails row whose IsActive is 1, so cards soft-deleted by deleteCard are
     * left out; no matching rows yields an empty list, not null. IsActive itself is not copied
     * into the returned Card objects.
     */
    public ArrayList<Card> getAllCards(){
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM CardDetails WHERE IsActive=?",new String[] {"1"});
        ArrayList<Card> contacts=new ArrayList<>();
        if (cursor.getCount() > 0)
        {
            // Loops exactly getCount() times; the cursor starts before the first row, so
            // moveToNext must run before any column is read. For 3 matching rows the cursor moves
            // to positions 0, 1 and 2.
            for (int i = 0; i < cursor.getCount(); ++i)
            {
                cursor.moveToNext();
                Card contactModel = new Card();
                // Columns are looked up by name on each row, so the column order of the table does
                // not matter to this mapping.
                contactModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                contactModel.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
                contactModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                contactModel.setTemplateId(cursor.getInt(cursor.getColumnIndex("TemplateId")));
                contactModel.setUser_Id(cursor.getString(cursor.getColumnIndex("User_Id")));
                contactModel.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                contactModel.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
                contactModel.setCompanyTagLine(cursor.getString(cursor.getColumnIndex("CompanyTagLine")));
                contactModel.setPhoneMobile(cursor.getString(cursor.getColumnIndex("PhoneMobile")));
                contactModel.setWebsite(cursor.getString(cursor.getColumnIndex("Website")));
                // SharedURL is read back here even though insertMyCard does not write it; it comes
                // from insertMyCardFromLogin or the update methods.
                contactModel.setSharedURL(cursor.getString(cursor.getColumnIndex("SharedURL")));
                contactModel.setEmailOfficial(cursor.getString(cursor.getColumnIndex("EmailOfficial")));
                contactModel.setAddress(cursor.getString(cursor.getColumnIndex("Addresse")));
                contactModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
                contactModel.setFacebookurl(cursor.getString(cursor.getColumnIndex("FacebookUrl")));
                contactModel.setIsfacebook(cursor.getString(cursor.getColumnIndex("IsFacebook")));
                contactModel.setTwitterurl(cursor.getString(cursor.getColumnIndex("TwitterUrl")));
                contactModel.setIstwitter(cursor.getString(cursor.getColumnIndex("IsTwitter")));
                contactModel.setGoogleurl(cursor.getString(cursor.getColumnIndex("GoogleUrl")));
                contactModel.setIsgoogle(cursor.getString(cursor.getColumnIndex("IsGoogle")));
                contactModel.setLinkedinurl(cursor.getString(cursor.getColumnIndex("LinkedinUrl")));
                contactModel.setIslinkedin(cursor.getString(cursor.getColumnIndex("IsLinkedin")));
                contactModel.setVkurl(cursor.getString(cursor.getColumnIndex("VkUrl")));
                contactModel.setIsvk(cursor.getString(cursor.getColumnIndex("IsVk")));
                contactModel.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                contactModel.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                // IsSynced is read as an int while the social flags such as IsFacebook are read as
                // strings, matching the types the Card setters take.
                contactModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));

                contacts.add(contactModel);
            }

        }
        // The cursor is closed before the database it was read from.
        cursor.close();
        database.close();
        return contacts;
    }

    /**
     * Returns CardDetails rows whose IsSynced is 0, with the same field mapping as getAllCards.
     * Unlike getAllCards it does not filter on IsActive, so a soft-deleted card that is still
     * unsynced is included.
     */
    public ArrayList<Card> getAllUnsyncedCards(){
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        // A card marked synced by updateSharedURLbyCardId, updateIsSynckedbyCardId or
        // updateCardDetailsByCardId with isSync 1 no longer matches this query.
        Cursor cursor = database.rawQuery("SELECT * FROM CardDetails WHERE IsSynced=?",new String[] {"0"});
        ArrayList<Card> contacts=new ArrayList<>();
        if (cursor.getCount() > 0)
        {
            // Same read pattern as getAllCards: advance first, then read, once per counted row.
            for (int i = 0; i < cursor.getCount(); ++i)
            {
                cursor.moveToNext();
                Card contactModel = new Card();
                contactModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                contactModel.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
                contactModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                contactModel.setTemplateId(cursor.getInt(cursor.getColumnIndex("TemplateId")));
                contactModel.setUser_Id(cursor.getString(cursor.getColumnIndex("User_Id")));
                contactModel.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                contactModel.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
                contactModel.setCompanyTagLine(cursor.getString(cursor.getColumnIndex("CompanyTagLine")));
                contactModel.setPhoneMobile(cursor.getString(cursor.getColumnIndex("PhoneMobile")));
                contactModel.setWebsite(cursor.getString(cursor.getColumnIndex("Website")));
                contactModel.setSharedURL(cursor.getString(cursor.getColumnIndex("SharedURL")));
                contactModel.setEmailOfficial(cursor.getString(cursor.getColumnIndex("EmailOfficial")));
                contactModel.setAddress(cursor.getString(cursor.getColumnIndex("Addresse")));
                contactModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
                contactModel.setFacebookurl(cursor.getString(cursor.getColumnIndex("FacebookUrl")));
                contactModel.setIsfacebook(cursor.getString(cursor.getColumnIndex("IsFacebook")));
                contactModel.setTwitterurl(cursor.getString(cursor.getColumnIndex("TwitterUrl")));
                contactModel.setIstwitter(cursor.getString(cursor.getColumnIndex("IsTwitter")));
                contactModel.setGoogleurl(cursor.getString(cursor.getColumnIndex("GoogleUrl")));
                contactModel.setIsgoogle(cursor.getString(cursor.getColumnIndex("IsGoogle")));
                contactModel.setLinkedinurl(cursor.getString(cursor.getColumnIndex("LinkedinUrl")));
                contactModel.setIslinkedin(cursor.getString(cursor.getColumnIndex("IsLinkedin")));
                contactModel.setVkurl(cursor.getString(cursor.getColumnIndex("VkUrl")));
                contactModel.setIsvk(cursor.getString(cursor.getColumnIndex("IsVk")));
                contactModel.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                contactModel.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
                contactModel.setIsSynced(cursor.getInt(cursor.getColumnIndex("IsSynced")));

                contacts.add(contactModel);
            }

        }
        cursor.close();
        database.close();
        return contacts;
    }

    /**
     * Stores the shared URL for one card and marks it synced in a single update, so the card drops
     * out of getAllUnsyncedCards. Returns true only when a row with that Id exists; an unknown Id
     * updates 0 rows and falls through to the final false.
     */
    public boolean updateSharedURLbyCardId(String cardId,String SharedURL) {
        SQLiteDatabase sqldb=null;

        try
        {

            sqldb = new DatabaseHelper(context).getWritableDatabase();


            ContentValues values = new ContentValues();
            values.put("SharedURL", SharedURL);
            // Putting IsSynced in the same ContentValues keeps the URL change and the synced flag
            // in one row update.
            values.put("IsSynced", 1);

            // updating row
            long count = sqldb.update("CardDetails", values, "Id=?",
                    new String[]{cardId});

            if(count > 0)
                return true;
        }
        catch(Exception exce)
        {
            Log.e(TAG, "SQLiteException:" + exce.getMessage());
            return false;
        }
        finally {
            // Runs on every exit, including the early returns in the try and catch; the null check
            // covers getWritableDatabase throwing before sqldb is assigned.
            if (sqldb != null)
                sqldb.close();
        }
        return false;
    }

    /**
     * Writes IsSynced = 1 for the row matching cardId. Results follow updateSharedURLbyCardId:
     * true for a matched row, false when no row matches or an exception is caught and logged.
     */
    public boolean updateIsSynckedbyCardId(String cardId,int isSynced) {
        SQLiteDatabase sqldb=null;

        try
        {

            sqldb = new DatabaseHelper(context).getWritableDatabase();


            ContentValues values = new ContentValues();
            values.put("IsSynced", 1);

            // updating row
            long count = sqldb.update("CardDetails", values, "Id=?",
                    new String[]{cardId});

            if(count > 0)
                return true;
        }
        catch(Exception exce)
        {
            Log.e(TAG, "SQLiteException:" + exce.getMessage());
            return false;
        }
        finally {
            if (sqldb != null)
                sqldb.close();
        }
        return false;
    }

    /**
     * Inserts a card received from someone else into ReceivedCards, a table separate from the
     * user's own cards. The columns match insertMyCard except that IsActive and IsSynced are not
     * written; getAllReceivedCards reads neither of them.
     */
    public boolean insertReceivedCard(Card card){

        boolean isCardCreated = false;
        SQLiteDatabase sqldb = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",card.getId());
        contentValues.put("CardName", card.getCardName());
        contentValues.put("User_Id", card.getUser_Id());
        contentValues.put("TemplateId", card.getTemplateId());
        contentValues.put("Name", card.getName());
        contentValues.put("Designation", card.getDesignation());
        contentValues.put("Company", card.getCompany());
        contentValues.put("CompanyTagLine", card.getCompanyTagLine());
        contentValues.put("PhoneMobile", card.getPhoneMobile());
        contentValues.put("Website", card.getWebsite());
        contentValues.put("EmailOfficial", card.getEmailOfficial());
        contentValues.put("Addresse", card.getAddress());
        contentValues.put("City", card.getCity());
        contentValues.put("IsFacebook", card.getIsfacebook());
        contentValues.put("FacebookUrl", card.getFacebookurl());
        contentValues.put("IsGoogle", card.getIsgoogle());
        contentValues.put("GoogleUrl", card.getGoogleurl());
        contentValues.put("IsLinkedin", card.getIslinkedin());
        contentValues.put("LinkedinUrl", card.getLinkedinurl());
        contentValues.put("IsVk", card.getIsvk());
        contentValues.put("VkUrl", card.getVkurl());
        contentValues.put("IsTwitter", card.getIstwitter());
        contentValues.put("TwitterUrl", card.getTwitterurl());
        contentValues.put("CreatedDate", card.getCreatedDate());
        contentValues.put("ModifiedDate", card.getModifiedDate());

        try{
            long row= sqldb.insertOrThrow("ReceivedCards", null, contentValues);
            if(row > 0){
                isCardCreated=true;
            }

        }
        catch(Exception e) {
            Log.e(TAG, "SQLiteException:" + e.getMessage());
            isCardCreated = false;
        }
        sqldb.close();
        return isCardCreated;
    }



    /**
     * Inserts one of the user's own cards into CardDetails and differs from insertMyCard in two
     * ways: SharedURL is copied from the card, and IsActive is set to the constant 1 instead of
     * the card's value, so the new row passes the getAllCards filter. IsSynced still comes from
     * the card.
     */
    public boolean insertMyCardFromLogin(Card card){

        boolean isCardCreated = false;
        SQLiteDatabase sqldb = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id",card.getId());
        contentValues.put("CardName", card.getCardName());
        contentValues.put("User_Id", card.getUser_Id());
        contentValues.put("TemplateId", card.getTemplateId());
        contentValues.put("Name", card.getName());
        contentValues.put("Designation", card.getDesignation());
        contentValues.put("Company", card.getCompany());
        contentValues.put("CompanyTagLine", card.getCompanyTagLine());
        contentValues.put("PhoneMobile", card.getPhoneMobile());
        contentValues.put("Website", card.getWebsite());
        contentValues.put("EmailOfficial", card.getEmailOfficial());
        contentValues.put("SharedURL", card.getSharedURL());
        contentValues.put("Addresse", card.getAddress());
        contentValues.put("City", card.getCity());
        contentValues.put("IsFacebook", card.getIsfacebook());
        contentValues.put("FacebookUrl", card.getFacebookurl());
        contentValues.put("IsGoogle", card.getIsgoogle());
        contentValues.put("GoogleUrl", card.getGoogleurl());
        contentValues.put("IsLinkedin", card.getIslinkedin());
        contentValues.put("LinkedinUrl", card.getLinkedinurl());
        contentValues.put("IsVk", card.getIsvk());
        contentValues.put("VkUrl", card.getVkurl());
        contentValues.put("IsTwitter", card.getIstwitter());
        contentValues.put("TwitterUrl", card.getTwitterurl());
        contentValues.put("IsActive", 1);
        contentValues.put("CreatedDate", card.getCreatedDate());
        contentValues.put("ModifiedDate", card.getModifiedDate());
        contentValues.put("IsSynced", card.getIsSynced());

        try{
            long row= sqldb.insertOrThrow("CardDetails", null, contentValues);
            if(row > 0){
                isCardCreated=true;
            }

        }
        catch(Exception e) {
            Log.e(TAG, "SQLiteException:" + e.getMessage());
            isCardCreated = false;
        }
        sqldb.close();
        return isCardCreated;
    }

    /**
     * Returns every ReceivedCards row sorted by the Name column with no filter; the null columns
     * argument selects all columns. The mapping mirrors getAllCards but sets neither IsSynced nor
     * IsActive on the returned cards.
     */
    public ArrayList<Card> getAllReceivedCards(){
        SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = database.query("ReceivedCards", null, null, null, null, null, "Name");
        ArrayList<Card> contacts=new ArrayList<>();
        if (cursor.getCount() > 0)
        {
            for (int i = 0; i < cursor.getCount(); ++i)
            {
                cursor.moveToNext();
                Card contactModel = new Card();
                contactModel.setId(cursor.getString(cursor.getColumnIndex("Id")));
                contactModel.setCardName(cursor.getString(cursor.getColumnIndex("CardName")));
                contactModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
                contactModel.setTemplateId(cursor.getInt(cursor.getColumnIndex("TemplateId")));
                contactModel.setUser_Id(cursor.getString(cursor.getColumnIndex("User_Id")));
                contactModel.setDesignation(cursor.getString(cursor.getColumnIndex("Designation")));
                contactModel.setCompany(cursor.getString(cursor.getColumnIndex("Company")));
                contactModel.setCompanyTagLine(cursor.getString(cursor.getColumnIndex("CompanyTagLine")));
                contactModel.setPhoneMobile(cursor.getString(cursor.getColumnIndex("PhoneMobile")));
                contactModel.setWebsite(cursor.getString(cursor.getColumnIndex("Website")));
                contactModel.setSharedURL(cursor.getString(cursor.getColumnIndex("SharedURL")));
                contactModel.setAddress(cursor.getString(cursor.getColumnIndex("Addresse")));
               contactModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
                contactModel.setEmailOfficial(cursor.getString(cursor.getColumnIndex("EmailOfficial")));
                contactModel.setFacebookurl(cursor.getString(cursor.getColumnIndex("FacebookUrl")));
                contactModel.setIsfacebook(cursor.getString(cursor.getColumnIndex("IsFacebook")));
                contactModel.setTwitterurl(cursor.getString(cursor.getColumnIndex("TwitterUrl")));
                contactModel.setIstwitter(cursor.getString(cursor.getColumnIndex("IsTwitter")));
                contactModel.setGoogleurl(cursor.getString(cursor.getColumnIndex("GoogleUrl")));
                contactModel.setIsgoogle(cursor.getString(cursor.getColumnIndex("IsGoogle")));
                contactModel.setLinkedinurl(cursor.getString(cursor.getColumnIndex("LinkedinUrl")));
                contactModel.setIslinkedin(cursor.getString(cursor.getColumnIndex("IsLinkedin")));
                contactModel.setVkurl(cursor.getString(cursor.getColumnIndex("VkUrl")));
                contactModel.setIsvk(cursor.getString(cursor.getColumnIndex("IsVk")));
                contactModel.setCreatedDate(cursor.getString(cursor.getColumnIndex("CreatedDate")));
                contactModel.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));

                contacts.add(contactModel);
            }

        }
        cursor.close();
        database.close();
        return contacts;
    }


    /**
     * Overwrites the editable fields of one CardDetails row, matched by the cardId argument rather
     * than card's own Id. Id, User_Id, CreatedDate and IsActive are left as stored; IsSynced takes
     * isSync, so passing 0 puts the card back into getAllUnsyncedCards. Exceptions return false
     * without being logged.
     */
    public boolean updateCardDetailsByCardId(String cardId,Card card,int isSync)
    {
        SQLiteDatabase sqldb=null;

        try {
            // ModifiedDate is taken from the current time here, so the card's own ModifiedDate is
            // not used.
            String currentDate = Common.getCurrentDateTime();
            sqldb = new DatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Name", card.getName());
            values.put("CardName", card.getCardName());
            values.put("TemplateId", card.getTemplateId());
            values.put("Designation", card.getDesignation());
            values.put("Company", card.getCompany());
            values.put("CompanyTagLine", card.getCompanyTagLine());
            values.put("PhoneMobile", card.getPhoneMobile());
            values.put("Website", card.getWebsite());
            values.put("Addresse" , card.getAddress());
            values.put("City", card.getCity());
            values.put("EmailOfficial", card.getEmailOfficial());
            values.put("IsFacebook",card.getIsfacebook());
            values.put("FacebookUrl",card.getFacebookurl());
            values.put("IsGoogle",card.getIsgoogle());
            values.put("GoogleUrl",card.getGoogleurl());
            values.put("IsLinkedin",card.getIslinkedin());
            values.put("LinkedinUrl",card.getLinkedinurl());
            values.put("IsVk",card.getIsvk());
            values.put("VkUrl",card.getVkurl());
            values.put("IsTwitter",card.getIstwitter());
            values.put("TwitterUrl",card.getTwitterurl());
            // SharedURL is overwritten from the card too, so a card whose SharedURL is null clears
            // the stored value.
            values.put("SharedURL", card.getSharedURL());
            values.put("ModifiedDate", currentDate);
            values.put("IsSynced", isSync);

            long count = sqldb.update("CardDetails", values, "Id=?",
                    new String[]{cardId});


            // A count of 0 means no row had that Id.
            if(count > 0)
                return true;
            else
                return false;
        }
        catch(Exception e)
        {
            return false;
        }
        finally {
            sqldb.close();

        }
    }

    /**
     * Soft-deletes a card by setting IsActive to 0; the row stays in CardDetails, so getAllCards
     * stops returning it while UndodeleteCard can restore it. IsSynced is left unchanged. Returns
     * true when a row with that Id was updated, false when none matched or the update threw.
     */
    public Boolean deleteCard(String CardId) {
        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        try {
            sqldb = new DatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsActive", 0);
            long count = sqldb.update("CardDetails", values, "Id=?", new String[]{CardId});
            if (count > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        } finally {
            if(sqldb.isOpen())
                sqldb.close();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reverses deleteCard by setting IsActive back to 1 and also resets IsSynced to 0, so the
     * restored card is returned by getAllUnsyncedCards again. Returns false when no row has that
     * Id or the update throws.
     */
    public Boolean UndodeleteCard(String CardId) {
        SQLiteDatabase sqldb = null;
        Cursor cursor = null;
        try {
            sqldb = new DatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("IsActive", 1);
            values.put("IsSynced", 0);
            long count = sqldb.update("CardDetails", values, "Id=?", new String[]{CardId});
            if (count > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        } finally {
            if(sqldb.isOpen())
                sqldb.close();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes every row from CardDetails and ReceivedCards; a null where clause deletes all rows
     * while the tables themselves remain. Exceptions are swallowed and nothing is returned, so
     * callers cannot tell whether the clear happened.
     */
    public void clearTables()
    {
        SQLiteDatabase sqldb=null;
        Cursor cursor = null;
        try
        {
            sqldb=new DatabaseHelper(context).getWritableDatabase();
            // The two deletes run separately; if the first succeeds and the second throws,
            // CardDetails is empty while ReceivedCards keeps its rows.
            sqldb.delete("CardDetails",null,null);
            sqldb.delete("ReceivedCards",null,null);
        }
        catch(Exception e)
        {
            return;
        }
        finally {
            if(sqldb.isOpen())
                sqldb.close();
            if(cursor != null){
                cursor.close();
            }
        }

    }


}
