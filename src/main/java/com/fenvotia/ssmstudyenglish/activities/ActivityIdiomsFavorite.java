/*
 * Shows the idioms marked as favorites in a RecyclerView and lets the user act on one through a
 * bottom sheet. A row tap opens BottomSheetDialogFavCSh with the row's adapter position and saved
 * flag. The sheet reports back through onButtonClicked, which toggles the flag in the database and
 * in the adapter item, copies the text, or shares it. Search in the action bar is offered only
 * when more than 10 favorites were loaded.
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

public class ActivityIdiomsFavorite extends AppCompatActivity implements AdapterIdiomSlangs.OnNoteListener, BottomSheetDialogFavCSh.BottomSheetListener {
    DataBaseAdapter db;
    AdapterIdiomSlangs adapter;
    /**
     * Number of favorites loaded in onCreate; stays 0 when the query returns null.
     */
    int data_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms_favorite);

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<IdiomSlangsModel> dataSet = db.getIdiomListFavorite();
        if (dataSet != null) {
            data_count = dataSet.size();
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterIdiomSlangs(dataSet, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu from being shown, so lists of 10 or fewer have no search.
        if (data_count > 10) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            MenuItem item = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) item.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String searchquery) {
                    // Filters on every change to the query; submitting adds nothing.
                    adapter.getFilter().filter(searchquery);
                    return false;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNoteClick(int adapter_position) {
        IdiomSlangsModel item = adapter.getItem(adapter_position);
        BottomSheetDialogFavCSh bottomSheetDialog = new BottomSheetDialogFavCSh();
        Bundle args = new Bundle();
        args.putInt("adapter_pos", adapter_position);
        // The position and flag go into the sheet's arguments; onButtonClicked receives a position
        // and flag back.
        args.putInt("saved", item.getSaved());
        bottomSheetDialog.setArguments(args);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetSsmSenglish");
    }

    @Override
    public void onButtonClicked(int type_button, int adapter_pos, int saved) {
        IdiomSlangsModel item = adapter.getItem(adapter_pos);
        SsmUniversalClass sUns = new SsmUniversalClass(this);
        if (type_button == 1) {
            // onCreate closed the database, so it is reopened for this one update and closed
            // again.
            db = new DataBaseAdapter(this);
            db.open();
            if (saved == 0) {
                db.UpdateSavedIdiom(item.getId(), "1");
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                db.UpdateSavedIdiom(item.getId(), "0");
                // Unmarking only changes the item's flag; the row stays in the list as shown.
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();
        } else if (type_button == 2) {
            sUns.copyToClip(item.getE() + "\n" + item.getR());
        } else if (type_button == 3) {
            sUns.share_it(item.getE() + "\n" + item.getR());
        }
    }

    public void showToast(String toastText) {
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }

}
