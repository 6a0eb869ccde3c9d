/*
 * Shows the favourite entries read once from the database, with a search menu when there are more
 * than 10 rows. Tapping a row opens a bottom sheet that gets the row position and saved flag. The
 * sheet calls back onButtonClicked to toggle the favourite in the database and in the model, or to
 * copy or share the row's E and R text.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvotia.ssmstudyenglish.R;
import com.fenvotia.ssmstudyenglish.SsmUniversalClass;
import com.fenvotia.ssmstudyenglish.adapters.AdapterIdiomSlangs;
import com.fenvotia.ssmstudyenglish.db.DataBaseAdapter;
import com.fenvotia.ssmstudyenglish.fragments.BottomSheetDialogFavCSh;
import com.fenvotia.ssmstudyenglish.models.IdiomSlangsModel;

import java.util.ArrayList;

public class ActivityPoslovpFavorite extends AppCompatActivity implements AdapterIdiomSlangs.OnNoteListener, BottomSheetDialogFavCSh.BottomSheetListener {
    DataBaseAdapter db;

    AdapterIdiomSlangs adapter;
    /**
     * Stays 0 when the query returns null, which keeps the search menu hidden.
     */
    int data_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        // Read only here, so a row un-favourited on this screen stays listed with saved 0 until
        // the activity is created again.
        ArrayList<IdiomSlangsModel> myList = db.getPoslovpListFavorite();
        if (myList != null) {

            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            adapter = new AdapterIdiomSlangs(myList, this);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            data_count = myList.size();
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show = false;
        // At 10 rows or fewer nothing is inflated and false hides the menu.
        if (data_count > 10) {
            getMenuInflater().inflate(R.menu.search_menu, menu);

            final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) myActionMenuItem.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Narrows the adapter on every keystroke, so later positions refer to the
                    // filtered rows.
                    adapter.getFilter().filter(newText);
                    return false;
                }

            });
            show=true;
        }
        return show;
    }

    @Override
    public void onNoteClick(int position) {
        // The position and the current saved flag go into the sheet's arguments and come back
        // unchanged in onButtonClicked.
        IdiomSlangsModel myWord = adapter.getItem(position);

        BottomSheetDialogFavCSh bottomSheetDialog = new BottomSheetDialogFavCSh();
        Bundle args = new Bundle();

        args.putInt("adapter_pos", position);
        args.putInt("saved", myWord.getSaved());
        bottomSheetDialog.setArguments(args);

        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetSsmSenglish");
    }

    @Override
    public void onButtonClicked(int type_button, int adapter_pos, int saved) {
        // type_button is the action code: 1 toggle favourite, 2 copy, 3 share. Any other value
        // does nothing.
        IdiomSlangsModel myWord = adapter.getItem(adapter_pos);

        SsmUniversalClass suc = new SsmUniversalClass(this);

        if (type_button == 1) {
            db = new DataBaseAdapter(this);
            db.open();
            //Обновляем значения исходя из значения Saved
            if (saved == 0) {
                // "1" marks a favourite and "0" clears it. The model is updated too, so reopening
                // the sheet shows the new state, and the toast appears only on adding.
                db.UpdateSavedPoslovp(myWord.getId(), "1");
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                db.UpdateSavedPoslovp(myWord.getId(), "0");
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();
        } else if (type_button == 2) {
            // Copy and share both send E and R joined by a newline.
            String copyData = myWord.getE() + "\n" + myWord.getR();
            suc.copyToClip(copyData);
        } else if (type_button == 3) {
            String data = myWord.getE() + "\n" + myWord.getR();
            suc.share_it(data);
        }
    }

    /**
     * Short toast shown through the application context.
     */
    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
