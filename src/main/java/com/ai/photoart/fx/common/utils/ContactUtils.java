/*
 * Builds intents for picking contact entries and reads fields back from a URI through the caller's
 * ContentResolver. getContactDetails reads an id from the first row of that URI. It then runs
 * further queries on the phone, email, Data and postal tables, filtered by appending that id to
 * each selection, and keeps the first row of each. Each read method returns a fixed-size array,
 * and any slot stays null when its query gives no cursor or no rows.
 */
package com.ai.photoart.fx.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ai.photoart.effects.StringDecoder;

public class ContactUtils {

    /**
     * Each of the three factories sets only an action and a MIME type on a new Intent, with no
     * data URI or flags.
     */
    public static Intent createContactPickIntent() {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setType(StringDecoder.decode("", ""));
        return intent;
    }

    public static Intent createEmailPickIntent() {
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setType(StringDecoder.decode("", ""));
        return intent;
    }

    public static Intent createPhonePickIntent(){
        Intent intent = new Intent(StringDecoder.decode("", ""));
        intent.setType(StringDecoder.decode("", ""));
        return intent;
    }


    /**
     * Slots are 0 from the picked row, 1 from the phone query, 2 from email, 3 from the Data query
     * and 4 from postal; each takes only the first matching row, so a contact with several numbers
     * gives just one.
     */
    public static String[] getContactDetails(Context mContext, Uri uri){
        String[] strings = new String[5];

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        // When the picked URI gives a null or empty cursor, no follow-up query runs and all five
        // slots stay null.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            strings[0] = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
            // This id is appended directly to the end of each selection string below, which is how
            // every follow-up query is limited to this contact's rows.
            String id = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
            Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    StringDecoder.decode("", "") + id,
                    null,
                    null);
            if (phoneCursor != null && phoneCursor.getCount() > 0) {
                phoneCursor.moveToFirst();
                strings[1] = phoneCursor.getString(phoneCursor.getColumnIndex(StringDecoder.decode("", "")));
                phoneCursor.close();
            }

            Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    StringDecoder.decode("", "") + id,
                    null,
                    null);
            if (emailCursor != null && emailCursor.getCount() > 0){
                emailCursor.moveToFirst();
                strings[2] = emailCursor.getString(emailCursor.getColumnIndex(StringDecoder.decode("", "")));
                emailCursor.close();
            }

            // Unlike the other follow-up lookups, this query passes a two-column projection, so
            // the column read from it must be one of those two.
            Cursor noteCursor = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")},
                    StringDecoder.decode("", "") + id,
                    null, null);
            if (noteCursor != null && noteCursor.getCount() > 0) {
                noteCursor.moveToFirst();
                strings[3] = noteCursor.getString(noteCursor.getColumnIndex(StringDecoder.decode("", "")));
                noteCursor.close();
            }

            // The postal lookup fills slot 4 from the first address row only, the same as the
            // phone and email lookups.
            Cursor postalCursor = cr.query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    null,
                    StringDecoder.decode("", "") + id,
                    null, null);
            if (postalCursor != null && postalCursor.getCount() > 0){
                postalCursor.moveToFirst();
                strings[4] = postalCursor.getString(postalCursor.getColumnIndex(StringDecoder.decode("", "")));
                postalCursor.close();
            }
            cursor.close();
        }
        return strings;
    }
    
    /**
     * Returns {key, label} from the first row of the URI, or two nulls when the cursor is null or
     * empty.
     */
    public static String[] getContactKeyAndLabel(Context mContext, Uri uri) {
        String[] strings = new String[2];
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int keyIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            int labelIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            String key = cursor.getString(keyIndex);
            String label = cursor.getString(labelIndex);

            strings[0] = key;
            strings[1] = label;
            cursor.close();
        }
        return strings;
    }

    /**
     * Same shape as getContactKeyAndLabel, returning {id, name} from the first row.
     */
    public static String[] getContactIdAndName(Context mContext, Uri uri){
        String[] strings = new String[2];
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            int nameIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
            String id = cursor.getString(idIndex);
            String name = cursor.getString(nameIndex);
            strings[0] = id;
            strings[1] = name;
            cursor.close();
        }
        return strings;
    }

}
