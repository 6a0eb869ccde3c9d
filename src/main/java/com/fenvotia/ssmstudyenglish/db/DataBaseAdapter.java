/*
 * Reads study content from a SQLite database through DataBaseHelper and turns each row into a
 * model object: topics, dialogues, lessons, idioms, slang, poslov and neprav_glag data. It also
 * writes back the saved and read flags. Text columns are stored shifted and go through decrypt
 * with the key from Mnac.getQay() as they are read; the slang, poslov and neprav_glag category
 * labels are used as stored. Each query method sets the shared columns, selection and
 * selectionArgs fields just before its query, so their values matter only within that call. Saving
 * an entry stamps it with one more than its table's MAX(saved_order), and each favorite list sorts
 * by that number descending, newest first.
 */
package com.fenvotia.ssmstudyenglish.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenvotia.ssmstudyenglish.MianActivity;
import com.fenvotia.ssmstudyenglish.models.DialogueItemModel;
import com.fenvotia.ssmstudyenglish.models.IdiomSlangsModel;
import com.fenvotia.ssmstudyenglish.models.NepravGlagModel;
import com.fenvotia.ssmstudyenglish.models.SingleTextModel;
import com.fenvotia.ssmstudyenglish.models.TopicDialogueListModel;
import com.fenvotia.ssmstudyenglish.models.TopicItemModel;

import java.util.ArrayList;

/**
 * Keeps one DataBaseHelper for its whole life. Each method gets the database from it per call, and
 * the update methods close it when they finish.
 */
public class DataBaseAdapter {
    /**
     * Table names used by the queries below. Each item table is filtered by the cid of its
     * category table, and the category list methods read the id from the same cid column.
     */
    final String  table_topics_category = "sochinen_c_e";
    final String  table_topics_item     = "sochinen_i_e";
    final String  table_dialogue_category = "dialogue_c_e";
    final String  table_dialogue_item     = "dialogue_i_e";
    final String  table_lessons = "lessons_e";
    final String  table_idioms = "idioms_c_e";
    final String  table_idioms_item   = "idioms_i_e";
    final String  table_slangs = "slang_c";
    final String  table_slangs_item   = "slang_i_e";
    final String  table_poslovp = "poslov_c";
    final String  table_poslovp_item   = "poslov_i_e";
    final String  table_nepravglag = "neprav_glag_c";
    final String  table_nepravglag_item = "neprav_glag_e";
    /**
     * The only route to the database. open, close and every query and update go through this
     * helper.
     */
    private final DataBaseHelper mDbHelper;
    /**
     * Scratch values shared by all methods and overwritten on each call. Methods that query
     * without a filter pass null explicitly, so a selection left over from an earlier call is
     * never applied.
     */
    String[] columns = null;
    String selection = null;
    String[] selectionArgs = null;
    /**
     * Supplies the key passed to decrypt for every text column. It is created once in the
     * constructor and reused by all reads.
     */
    MianActivity Mnac;

    public DataBaseAdapter(Context context) {
        mDbHelper = new DataBaseHelper(context);
        Mnac = new MianActivity();
    }

    /**
     * Calls openDataBase on the helper and closes it again at once, so no connection stays open
     * afterwards. The query methods obtain their own database each time.
     */
    public void open() throws SQLException {
        mDbHelper.openDataBase();
        mDbHelper.close();
    }

    public void close() {
        mDbHelper.close();
    }

    // Shifts every character by the key; the stored text is kept in this shifted form
    public static String decrypt(String string, int decryptKey) {
        // Reversing before and after the shift cancels out, so characters keep their order and
        // only their values change. With a key of 2, "ab" becomes "ba", then "dc", then "cd". A
        // null input throws here, and the list methods' catch blocks turn that into a null result.
        StringBuffer sb = new StringBuffer(string);
        String string2 = sb.reverse().toString();

        char[] array = string2.toCharArray();

        for (int i = 0; i < array.length; ++i) {
            // The char cast wraps the sum modulo 65536. A negative key shifts values down, and a
            // sum past the char range wraps around instead of failing.
            array[i] = (char)(array[i] + decryptKey);
        }

        String array2 = String.valueOf(array);
        return reverseStringBuffer(array2);
    }

    /**
     * Returns the characters in reverse order. decrypt calls it to undo its first reversal.
     */
    public static String reverseStringBuffer(String string) {
        StringBuffer sb = new StringBuffer(string);
        return sb.reverse().toString();
    }

    /*** Topics ****/
    public ArrayList<TopicDialogueListModel> getTopicList() {
        try {
            // This column order fixes the cursor indexes read below: 0 is cid, 1 and 2 are text
            // passed through decrypt, 3 is saved and 4 is is_read. Reordering this array without
            // changing the getters would mix up the fields.
            columns = new String[]{"cid", "e", "r", "saved", "is_read"};
            // No selection or order is given, so every topic category row comes back in the
            // table's own order.
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_topics_category, columns, null, null, null, null, null);
            // Stays null when the query finds no rows. Callers therefore get null both for an
            // empty table and for an error caught below.
            ArrayList<TopicDialogueListModel> list = null;
            if (cursor.moveToFirst()) {
                // Sized from the cursor's row count, so adding rows does not make the list grow
                // its storage.
                list = new ArrayList<TopicDialogueListModel>(cursor.getCount());
                do {
                    list.add(new TopicDialogueListModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3),
                            cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /*** FavoriteTopic ****/
    public ArrayList<TopicDialogueListModel> getTopicListFavorite() {
        try {
            columns = new String[]{"cid", "e", "r", "saved", "is_read"};
            // Keeps only rows whose saved equals 1. The value is bound as the string "1", and
            // SQLite compares it with the stored flag.
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            // Descending saved_order puts the topic saved most recently by UpdateSavedTopic first.
            // For example, orders 1, 3 and 4 are listed as 4, 3, 1.
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_topics_category, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<TopicDialogueListModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<TopicDialogueListModel>(cursor.getCount());
                do {
                    list.add(new TopicDialogueListModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3),
                            cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the decrypted e and r pairs of one topic category, or null when that cid has no rows
     * or reading fails.
     */
    public ArrayList<TopicItemModel> getTopicItem(int cat) {
        try {
            columns = new String[]{"e", "r"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cat)};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_topics_item, columns, selection, selectionArgs, null, null, null);
            ArrayList<TopicItemModel> topicItemModel = null;
            if (cursor.moveToFirst()) {
                topicItemModel = new ArrayList<TopicItemModel>(cursor.getCount());
                do {
                    topicItemModel.add(new TopicItemModel(
                            decrypt(cursor.getString(0), Mnac.getQay()),
                            decrypt(cursor.getString(1), Mnac.getQay())));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return topicItemModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Finds the largest saved_order in the topic category table for UpdateSavedTopic. A MAX query
     * returns one row, so the 0 default is kept only when the cursor has no row at all.
     */
    public int getSavedOrderTopics(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_topics_category, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }

    /**
     * Sets saved to S and stamps saved_order with the next number. For example, a current maximum
     * of 4 gives 5, which puts this topic at the head of getTopicListFavorite. The stamp is
     * written whatever value S has.
     */
    public void  UpdateSavedTopic(int id, String S) {
        // The maximum is read before the update, so the row's own old order counts too. Saving the
        // top topic again still raises it by one.
        int saved_order = getSavedOrderTopics()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        // Updates the rows whose cid equals id. An id with no row changes nothing and raises no
        // error.
        db.update(table_topics_category, args, "cid=?", selectionArgs);
        // After this close, the next method has to get the database from the helper again.
        db.close();
    }

    /**
     * Writes only is_read, leaving saved and saved_order alone. The flag comes back as column 4 in
     * getTopicList and getTopicListFavorite.
     */
    public void  UpdateReadTopic(int id, String IsRead) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("is_read", IsRead);
        db.update(table_topics_category, args, "cid=?", selectionArgs);
        db.close();
    }


    /*** DIALOGUES ****/
    public ArrayList<TopicDialogueListModel> getDialogueList() {
        // Same steps as getTopicList, but on the dialogue category table. The result holds cid,
        // decrypted e and r, then saved and is_read.
        try {
            columns = new String[]{"cid", "e", "r", "saved", "is_read"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_dialogue_category, columns, null, null, null, null, null);
            ArrayList<TopicDialogueListModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<TopicDialogueListModel>(cursor.getCount());
                do {
                    list.add(new TopicDialogueListModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                           cursor.getInt(3),
                            cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Loads one dialogue's lines. The id is read raw, and w, e and r are each decrypted, in the
     * order of the columns array. Returns null when the dialogue has no rows or reading fails.
     */
    public ArrayList<DialogueItemModel> getDialogueItem(int cid) {
        try {
            columns = new String[]{"id", "w", "e", "r"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cid)};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_dialogue_item, columns, selection, selectionArgs, null, null, null);
            ArrayList<DialogueItemModel> dialogueModel = null;
            if (cursor.moveToFirst()) {
                dialogueModel = new ArrayList<DialogueItemModel>(cursor.getCount());

                do {
                    dialogueModel.add(new DialogueItemModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            decrypt(cursor.getString(3), Mnac.getQay())
                            ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return dialogueModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /*** FAVORITE DIALOGUE ****/
    public ArrayList<TopicDialogueListModel> getDialogueListFavorite() {
        try {
            columns = new String[]{"cid", "e", "r", "saved", "is_read"};
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_dialogue_category, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<TopicDialogueListModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<TopicDialogueListModel>(cursor.getCount());
                do {
                    list.add(new TopicDialogueListModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3),
                            cursor.getInt(4)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Gives UpdateSavedDialogue the current top saved_order of the dialogue category table. This
     * counter is separate from the topic one.
     */
    public int getSavedOrderDialogue(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_dialogue_category, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }

    /**
     * Same stamping as UpdateSavedTopic. With a dialogue maximum of 7, the row with cid id gets
     * saved = S and saved_order = 8.
     */
    public void  UpdateSavedDialogue(int id, String S) {
        int saved_order = getSavedOrderDialogue()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        db.update(table_dialogue_category, args, "cid=?", selectionArgs);
        db.close();
    }

    /**
     * Changes only is_read for the dialogue category whose cid matches, then closes the database.
     */
    public void  UpdateReadDialogue(int id, String IsRead) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("is_read", IsRead);
        db.update(table_dialogue_category, args, "cid=?", selectionArgs);
        db.close();
    }


    /*** Lessons ****/
    public ArrayList<SingleTextModel> getLessonsList() {
        // Lessons have just cid and one decrypted text column, c. No id-0 entry is added here,
        // unlike the idiom, slang, poslov and neprav_glag lists.
        try {
            columns = new String[]{"cid", "c"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_lessons, columns, null, null, null, null, null);
            ArrayList<SingleTextModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<SingleTextModel>(cursor.getCount());
                do {
                    list.add(new SingleTextModel(
                            cursor.getInt(0),
                           decrypt(cursor.getString(1), Mnac.getQay())));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /*** Idioms ****/
    public ArrayList<SingleTextModel> getIdiomList() {
        // Reads idiom categories as id and decrypted label pairs. The result is null when the
        // table is empty or a read fails.
        try {
            columns = new String[]{"cid", "c"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_idioms, columns, null, null, null, null, null);
            ArrayList<SingleTextModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<SingleTextModel>(cursor.getCount());
                // This id-0 entry goes first, and only when the table has rows. getIdiomItem
                // treats cat 0 as no filter, so choosing this entry lists every idiom.
                list.add(new SingleTextModel(0, "Все категории"));
                do {
                    // Category labels here go through decrypt; the slang, poslov and neprav_glag
                    // label lists further down do not.
                    list.add(new SingleTextModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay())));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the idioms of one category as id, decrypted e and r, and the saved flag at index 3.
     */
    public ArrayList<IdiomSlangsModel> getIdiomItem(int cat) {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cat)};
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor;
            // A cat of 0 drops the cid filter and returns all rows. Any other value filters by it,
            // so an unknown cid yields no rows and a null result.
            if (cat != 0)
                cursor = db.query(table_idioms_item, columns, selection, selectionArgs, null, null, null);
            else
                cursor = db.query(table_idioms_item, columns, null, null, null, null, null);
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Here saved_order lives on the idiom item table, so single idioms are saved, not categories
     * as with topics and dialogues.
     */
    public int getSavedOrderIdiom(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_idioms_item, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }
    /**
     * Stamps the idiom with the next saved_order. For example, a maximum of 2 gives 3.
     */
    public void  UpdateSavedIdiom(int id, String S) {
        int saved_order = getSavedOrderIdiom()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        // Matches the item's own id column, not cid, so only that idiom changes.
        db.update(table_idioms_item, args, "id=?", selectionArgs);
        db.close();
    }

    /**
     * Lists idioms with saved = 1 from every category, newest saved first. The saved flag is
     * carried into each model from column 3.
     */
    public ArrayList<IdiomSlangsModel> getIdiomListFavorite() {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_idioms_item, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /*** SlangList ****/
    public ArrayList<SingleTextModel> getSlangList() {
        // Reads slang categories and puts the same id-0 entry first as getIdiomList, which
        // getSlangItem turns into an unfiltered query.
        try {
            columns = new String[]{"cid", "c"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_slangs, columns, null, null, null, null, null);
            ArrayList<SingleTextModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<SingleTextModel>(cursor.getCount());
                list.add(new SingleTextModel(0, "Все категории"));
                do {
                    // The label column c is passed on exactly as stored, without decrypt.
                    list.add(new SingleTextModel(
                            cursor.getInt(0),
                            cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }

    /*** Slang by C ****/
    public ArrayList<IdiomSlangsModel> getSlangItem(int cat) {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cat)};
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor;
            if (cat != 0)
                cursor = db.query(table_slangs_item, columns, selection, selectionArgs, null, null, null);
            else
                cursor = db.query(table_slangs_item, columns, null, null, null, null, null);
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                           decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                            ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * The counter used by UpdateSavedSlang, kept separately per slang item table.
     */
    public int getSavedOrderSlang(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_slangs_item, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }
    /**
     * Sets saved to S on the slang row with this id and gives it saved_order of the current
     * maximum plus one, so it heads getSlangListFavorite.
     */
    public void  UpdateSavedSlang(int id, String S) {
        int saved_order = getSavedOrderSlang()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        db.update(table_slangs_item, args, "id=?", selectionArgs);
        db.close();
    }

    /**** SlangList Favorite ****/
    public ArrayList<IdiomSlangsModel> getSlangListFavorite() {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_slangs_item, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /**** Poslovp cat ****/
    public ArrayList<SingleTextModel> getPoslovpList() {
        // Reads poslov categories with an id-0 entry first. As with slang, the c labels are used
        // as stored.
        try {
            columns = new String[]{"cid", "c"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_poslovp, columns, null, null, null, null, null);
            ArrayList<SingleTextModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<SingleTextModel>(cursor.getCount());
                list.add(new SingleTextModel(0, "Все категории"));
                do {
                    // Each row keeps its cid as the id that getPoslovpItem filters on later.
                    list.add(new SingleTextModel(
                            cursor.getInt(0),
                            cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }


    /*** Poslovp items ****/
    public ArrayList<IdiomSlangsModel> getPoslovpItem(int cat) {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cat)};
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor;
            if (cat != 0)
                cursor = db.query(table_poslovp_item, columns, selection, selectionArgs, null, null, null);
            else
                cursor = db.query(table_poslovp_item, columns, null, null, null, null, null);
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Current top saved_order in the poslov item table, which UpdateSavedPoslovp increments.
     */
    public int getSavedOrderPoslovp(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_poslovp_item, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }
    /**
     * Writes saved and the next saved_order to the poslov row matching id, then closes the
     * database.
     */
    public void  UpdateSavedPoslovp(int id, String S) {
        int saved_order = getSavedOrderPoslovp()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        db.update(table_poslovp_item, args, "id=?", selectionArgs);
        db.close();
    }

    /**
     * Saved poslov items ordered newest first. Its columns match getPoslovpItem, so the same model
     * fields are filled.
     */
    public ArrayList<IdiomSlangsModel> getPoslovpListFavorite() {
        try {
            columns = new String[]{"id", "e", "r", "saved"};
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_poslovp_item, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<IdiomSlangsModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<IdiomSlangsModel>(cursor.getCount());
                do {
                    ItemModel.add(new IdiomSlangsModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            cursor.getInt(3)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }


    /*** NepravGlag list ****/
    public ArrayList<SingleTextModel> getNepravGlagList() {
        // Reads neprav_glag categories with an id-0 entry first. The c labels are used as stored.
        try {
            columns = new String[]{"cid", "c"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_nepravglag, columns, null, null, null, null, null);
            ArrayList<SingleTextModel> list = null;
            if (cursor.moveToFirst()) {
                list = new ArrayList<SingleTextModel>(cursor.getCount());
                list.add(new SingleTextModel(0, "Все категории"));
                do {
                    // The cid read here is what getNepravglagItem filters by, and id 0 is the
                    // added entry that means all rows.
                    list.add(new SingleTextModel(
                            cursor.getInt(0),
                            cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Builds NepravGlagModel rows: the id raw, c1 to c4 each decrypted and passed in that order,
     * and saved from index 5.
     */
    public ArrayList<NepravGlagModel> getNepravglagItem(int cat) {
        try {
            columns = new String[]{"id", "c1", "c2", "c3", "c4", "saved"};
            selection = "cid=?";
            selectionArgs = new String[]{String.valueOf(cat)};
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor;
            // cat 0 skips the cid filter and returns every row; other values keep only that
            // category.
            if (cat != 0)
                cursor = db.query(table_nepravglag_item, columns, selection, selectionArgs, null, null, null);
            else
                cursor = db.query(table_nepravglag_item, columns, null, null, null, null, null);
            ArrayList<NepravGlagModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<NepravGlagModel>(cursor.getCount());
                do {
                    ItemModel.add(new NepravGlagModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            decrypt(cursor.getString(3), Mnac.getQay()),
                            decrypt(cursor.getString(4), Mnac.getQay()),
                            cursor.getInt(5)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Highest saved_order in the neprav_glag item table, used to put a newly saved row first in
     * the favorites.
     */
    public int getSavedOrderNepravglag(){
        int saved_order = 0;
        Cursor Cur = mDbHelper.getWritableDatabase().rawQuery("SELECT MAX(saved_order) FROM " + table_nepravglag_item, null);
        if (Cur.moveToFirst()) {
            saved_order = Cur.getInt(0);
        }
        Cur.close();
        return saved_order;
    }
    /**
     * With a maximum of 9, the row with this id gets saved = S and saved_order = 10. The order is
     * stamped even when S clears the flag.
     */
    public void  UpdateSavedNepravglag(int id, String S) {
        int saved_order = getSavedOrderNepravglag()+1;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        selectionArgs = new String[]{String.valueOf(id)};
        args.put("saved", S);
        args.put("saved_order", String.valueOf(saved_order));
        db.update(table_nepravglag_item, args, "id=?", selectionArgs);
        db.close();
    }

    /**
     * Rows with saved = 1 sorted by saved_order descending, each decrypted like getNepravglagItem.
     * The result is null when nothing is saved or a read fails.
     */
    public ArrayList<NepravGlagModel> getNepravglagListFavorite() {
        try {
            columns = new String[]{"id", "c1", "c2", "c3", "c4", "saved"};
            selection = "saved=?";
            selectionArgs = new String[]{"1"};
            Cursor cursor = mDbHelper.getWritableDatabase().query(table_nepravglag_item, columns, selection, selectionArgs,
                    null, null, "saved_order DESC");
            ArrayList<NepravGlagModel> ItemModel = null;
            if (cursor.moveToFirst()) {
                ItemModel = new ArrayList<NepravGlagModel>(cursor.getCount());
                do {
                    ItemModel.add(new NepravGlagModel(
                            cursor.getInt(0),
                            decrypt(cursor.getString(1), Mnac.getQay()),
                            decrypt(cursor.getString(2), Mnac.getQay()),
                            decrypt(cursor.getString(3), Mnac.getQay()),
                            decrypt(cursor.getString(4), Mnac.getQay()),
                            cursor.getInt(5)
                    ));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return ItemModel;
        } catch (Exception ex) {
            return null;
        }
    }




}
