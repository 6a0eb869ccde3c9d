package com.fenvotia.ssmstudyenglish;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.models.IdiomSlangsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.fenvotia.ssmstudyenglish.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The rules the sections rest on: stored text, groups, favourites and marks in the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

    @Test
    public void decryptShiftsEachCharacterByTheKeyInPlace() {
        assertEquals("bc", DataBaseAdapter.decrypt("ab", 1));
        assertEquals("ab", DataBaseAdapter.decrypt("bc", -1));
        assertEquals("\u0000a", DataBaseAdapter.decrypt("\uffff`", 1));
    }

    @Test
    public void storedTextIsReadableOnlyThroughTheKeyOfTheNativeLibrary() {
        MainActivity main = startApp();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(main.getDatabasePath("ssm_english.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor stored = raw.rawQuery("SELECT e FROM idioms_i_e WHERE id = ?", new String[]{"1"});
        stored.moveToFirst();
        String text = stored.getString(0);
        stored.close();
        raw.close();

        assertNotEquals("a piece of cake", text);
        assertEquals("a piece of cake", DataBaseAdapter.decrypt(text, new MianActivity().getQay()));
        DataBaseAdapter db = new DataBaseAdapter(main);
        assertEquals("Еда", db.getIdiomList().get(1).getE());
        assertEquals("Общение", db.getSlangList().get(1).getE());
        db.close();
    }

    @Test
    public void groupZeroHoldsEveryItemAndTopicsHaveNoSuchGroup() {
        DataBaseAdapter db = new DataBaseAdapter(startApp());
        assertEquals(6, db.getPoslovpItem(0).size());
        assertEquals(3, db.getPoslovpItem(2).size());
        assertEquals(14, db.getNepravglagItem(0).size());
        assertEquals(4, db.getNepravglagItem(2).size());
        assertNull(db.getTopicItem(0));
        db.close();
    }

    @Test
    public void savingAgainMakesAnItemTheNewestAndUnsavingDropsIt() {
        DataBaseAdapter db = new DataBaseAdapter(startApp());
        db.UpdateSavedIdiom(1, "1");
        db.UpdateSavedIdiom(2, "1");
        assertEquals(List.of(2, 1), ids(db.getIdiomListFavorite()));
        db.UpdateSavedIdiom(1, "0");
        assertEquals(List.of(2), ids(db.getIdiomListFavorite()));
        db.UpdateSavedIdiom(1, "1");
        assertEquals(List.of(1, 2), ids(db.getIdiomListFavorite()));
        db.close();
    }

    @Test
    public void marksSurviveTheNextStart() {
        DataBaseAdapter db = new DataBaseAdapter(startApp());
        db.UpdateSavedSlang(4, "1");
        db.UpdateReadTopic(2, "1");
        db.close();

        db = new DataBaseAdapter(startApp());
        assertEquals(List.of(4), ids(db.getSlangListFavorite()));
        assertEquals(1, db.getTopicList().get(1).getIs_read());
        db.close();
    }

    private static List<Integer> ids(List<IdiomSlangsModel> items) {
        List<Integer> ids = new ArrayList<>();
        items.forEach(item -> ids.add(item.getId()));
        return ids;
    }
}
