/*
 * Shows the entries for one group chosen on the previous screen. The group key and title arrive as
 * the "cid" and "e" extras, and the rows come from DataBaseAdapter.getPoslovpItem and are shown
 * through AdapterIdiomSlangs. Typing in the search action filters that adapter. Tapping a row
 * opens BottomSheetDialogFavCSh, which reports the chosen action back through onButtonClicked to
 * toggle the favourite flag in the database and in the row, or to copy or share the text.
 */
package com.fenvotia.ssmstudyenglish.activities;

import android.content.Intent;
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

public class ActivityPoslovpItem extends AppCompatActivity implements AdapterIdiomSlangs.OnNoteListener, BottomSheetDialogFavCSh.BottomSheetListener{
    DataBaseAdapter db;
    AdapterIdiomSlangs adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms_item);
        // получаем переданные данные по объекту
        Intent intent = getIntent();
        // A missing "cid" extra falls back to 0, which is then used as the lookup key for
        // getPoslovpItem.
        int id = intent.getIntExtra("cid",0);
        setTitle(intent.getStringExtra("e"));

        db = new DataBaseAdapter(this);
        db.open();
        ArrayList<IdiomSlangsModel> list = db.getPoslovpItem(id);
        // The RecyclerView and the adapter field are set up only when the query returns a list;
        // with null the adapter field stays unassigned.
        if(list!=null) {
            RecyclerView recyclerView = findViewById(R.id.recycle_view);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            adapter = new AdapterIdiomSlangs(list, this);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        // The connection is closed right after the load; onButtonClicked opens a fresh
        // DataBaseAdapter for each favourite change.
        db.close();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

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
                // Each change of the search text, including clearing it, is handed to the
                // adapter's Filter; submitting adds nothing because onQueryTextSubmit returns
                // false.
                adapter.getFilter().filter(text);
                return false;
            }
        });

        return true;
    }

    @Override
    public void onNoteClick(int position) {
        IdiomSlangsModel s = adapter.getItem(position);
        BottomSheetDialogFavCSh bottomSheetDialog = new BottomSheetDialogFavCSh();
        Bundle b = new Bundle();
        // The sheet gets the tapped position and the item's current saved flag. onButtonClicked
        // looks the item up again by adapter_pos through adapter.getItem.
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
                db.UpdateSavedPoslovp(s.getId(), "1");
                // Updating the in-memory row too means the next tap on it sends the new flag to
                // the sheet without reloading the list.
                adapter.getItem(adapter_pos).setSaved(1);
                showToast("Добавлено в избранное");
            } else {
                db.UpdateSavedPoslovp(s.getId(), "0");
                adapter.getItem(adapter_pos).setSaved(0);
            }
            db.close();
        } else if (type_button == 2) {
            // Copied and shared text is the row's e and r joined by a newline.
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
