/*
 * Shows the slang entries marked as favourites, read once from getSlangListFavorite into
 * AdapterIdiomSlangs. The search action is offered only when more than ten favourites were loaded.
 * Tapping a row opens BottomSheetDialogFavCSh with the row's position and saved flag, and the
 * sheet's choice comes back to onButtonClicked to toggle the flag, copy or share.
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

public class ActivitySlangsFavorite extends AppCompatActivity implements AdapterIdiomSlangs.OnNoteListener, BottomSheetDialogFavCSh.BottomSheetListener{
    DataBaseAdapter db;
    AdapterIdiomSlangs adapter;
    /**
     * Number of favourites loaded in onCreate; it stays 0 when the query returns null, which hides
     * the search action.
     */
    int data_count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms_favorite);
        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<IdiomSlangsModel> list = db.getSlangListFavorite();
        if(list!=null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterIdiomSlangs(list, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            data_count = list.size();
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu from being shown: with 10 favourites no search appears,
        // and with 11 it does.
        if(data_count>10) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String text) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    adapter.getFilter().filter(text);
                    return false;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNoteClick(int position) {
        IdiomSlangsModel s = adapter.getItem(position);
        BottomSheetDialogFavCSh bottomSheetDialog = new BottomSheetDialogFavCSh();
        Bundle b = new Bundle();
        // The sheet receives the tapped position and the row's current flag; onButtonClicked looks
        // the row up again by that position.
        b.putInt("adapter_pos",position);
        b.putInt("saved",s.getSaved());
        bottomSheetDialog.setArguments(b);
        bottomSheetDialog.show(getSupportFragmentManager(),"BottomSheetSsmSenglish");
    }

    @Override
    public void onButtonClicked(int type_button, int adapter_pos, int saved) {
        IdiomSlangsModel s = adapter.getItem(adapter_pos);
        SsmUniversalClass suc = new SsmUniversalClass(this);
        if (type_button == 1) {
            db = new DataBaseAdapter(this);
            db.open();
            if(saved==0){
                db.UpdateSavedSlang(s.getId(), "1");
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                // Un-marking only sets the row's flag to 0; the row stays listed here until the
                // screen is created again and reloads favourites.
                db.UpdateSavedSlang(s.getId(), "0");
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();

        } else if (type_button == 2) {
            suc.copyToClip(s.getE()+"\n"+s.getR());
        } else if (type_button == 3) {
            suc.share_it(s.getE()+"\n"+s.getR());
        }
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(),
                text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
