/*
 * Activity listing the titles marked as favourites in the "Izbrannoe" preferences, with their
 * icons, in a vertical RecyclerView, and filtering that list with a text search against the
 * database. onCreate calls load to build the parallel arrays nazvanie and imageUrls plus posIzbr,
 * attaches the inner adapter, prepares the database through DataBaseHelper and wires the search
 * button and the Enter key to Search. Search queries table cot for matching id_pos values,
 * intersects them with posIzbr and passes the result to loadS, which maps the indices to titles
 * and icon names and hands them to the adapter's Up. onRestart reloads the favourites, and tapping
 * a row opens Opisanie.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.design.widget.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class Izbrannoe extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indices into R.array.title of the current favourites, filled by load and read by Search.
     */
    ArrayList<Integer> posIzbr;
    SharedPreferences sharedPreferences;
    String APP_PREFERENCES = "my_settings";
    String APP_PREFERENCES_UPDATE = "db_copy";
    String[] nazvanie;
    String[] imageUrls;
    float scale;
    SharedPreferences.Editor editor;
    /**
     * Count of onCreate runs saved under db_copy; stays 0 when the key has never been written.
     */
    int update;
    DataBaseHelper myDbHelper;
    /**
     * Opened lazily on the first search of at least 2 characters and then reused.
     */
    SQLiteDatabase  db_cot;
    TextView textInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.izbrannoe);
        Window window = getWindow();
        scale = getResources().getDisplayMetrics().density;
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Toolbar tb = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) tb.getLayoutParams();
        // The 25 dp top margin (50 px at density 2.0) moves the toolbar down below the translucent
        // status bar.
        lp.setMargins(0, (int)(scale * 25.0F), 0, 0);
        Picasso.with(getBaseContext()).load(R.drawable.bitmap).into((AppCompatImageView)findViewById(R.id.fonIzb));
        Picasso.with(getBaseContext()).load(R.drawable.groupfon).into((AppCompatImageView)findViewById(R.id.fonEffectIzb));
        Picasso.with(getBaseContext()).load(R.mipmap.ui_search_).into((AppCompatImageView)findViewById(R.id.icon_search));
        Picasso.with(getBaseContext()).load(R.drawable.izbrannoe).into((AppCompatImageView)findViewById(R.id.IzbrIconTittle));
        Picasso.with(getBaseContext()).load(R.mipmap.left).into((AppCompatImageView)findViewById(R.id.IzbrIconLeft));
        // load must run before the adapter is built, because the adapter takes nazvanie and
        // imageUrls by reference.
        load();
        findViewById(R.id.LeftIzbrann).setOnClickListener(this);
        mListView = findViewById(R.id.listViewIzb);
        mManagerListView = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
        mListView.setLayoutManager(mManagerListView);
        mAdapterListView = new RecyclerViewAdapter(getBaseContext(), nazvanie, imageUrls);
        mListView.setAdapter(mAdapterListView);

        sharedPreferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // On the first run the key is missing, update stays 0 and updateDataBase is skipped.
        if (sharedPreferences.contains(APP_PREFERENCES_UPDATE)) {
            update = sharedPreferences.getInt(APP_PREFERENCES_UPDATE, 1);
        }

        if (myDbHelper == null) {
            myDbHelper = new DataBaseHelper(this);
        }
        // A failure to prepare the database is turned into an Error, which ends the activity
        // instead of leaving it without data.
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // Only the run that reads a stored count of 1 calls updateDataBase: the first run stores
        // 1, the second sees 1 and stores 2, and later runs skip it.
        if (update == 1) {
            try {
                myDbHelper.updateDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
        }
        update++;
        editor.putInt(APP_PREFERENCES_UPDATE, update);
        editor.apply();
        View InButtonFind = findViewById(R.id.findKotlet);
        textInput = findViewById(R.id.textInput);
        InButtonFind.setOnClickListener(this);
        textInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Enter on key down runs the same search as the find button; returning true consumes the
        // key so no newline is typed.
        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard();
                    Search(textInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    public void Search(String searchText) {
        ArrayList<Integer> posIzbrFound = null;
        // Fewer than 2 characters, including an empty field, brings back the full favourites list
        // built by load.
        if (searchText.length() < 2) {
            mAdapterListView.Up(nazvanie, imageUrls);


        } else {
            // the search text is passed as a bound argument, not spliced into the SQL
            String query = "SELECT DISTINCT id_pos FROM cot WHERE ((cot.type = 1) OR (cot.type = 2)) and (cot.text LIKE ? or cot.opis LIKE ? ) ORDER BY id_pos ASC";
            // For "ab" the pattern is "%ab%", matching the text anywhere in cot.text or cot.opis.
            String pattern = "%" + searchText + "%";

            if (db_cot == null) {
                db_cot = myDbHelper.getReadableDatabase();
            }
            Cursor cursor = db_cot.rawQuery(query, new String[]{pattern, pattern});

            if (cursor != null) {
                // When no row matches, posIzbrFound stays null and loadS shows the "not found"
                // toast. When rows match but none is a favourite, posIzbrFound is empty and the
                // list is cleared without a toast.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    ArrayList<Integer> found = new ArrayList<>(cursor.getCount());
                    do {
                        try {
                            // A row whose id_pos cannot be read is skipped and the loop goes on.
                            found.add(cursor.getInt(cursor.getColumnIndex("id_pos")));
                        } catch (Exception e) {

                        }
                    } while (cursor.moveToNext());
                    // keep only the favourites that match the search
                    posIzbrFound = new ArrayList<Integer>(posIzbr);
                    // retainAll keeps posIzbr's order, which is ascending title index. The
                    // query's ORDER BY does not decide the result order.
                    posIzbrFound.retainAll(found);
                }
                cursor.close();
            }
            loadS(posIzbrFound);
        }
    }

    /**
     * A null list shows a toast and leaves the shown rows unchanged; a non-null list, even an
     * empty one, replaces them.
     */
    public  void loadS(ArrayList<Integer> posIzbrFound) {
        ArrayList<String> tempTitle = new ArrayList<String>();
        ArrayList<String> tempIcon = new ArrayList<String>();
        String[] title = getResources().getStringArray(R.array.title);
        String[] iconName = getResources().getStringArray(R.array.iconName);
        if (posIzbrFound != null) {
            // Each index picks the title and icon at the same place in the two resource arrays, so
            // both arrays must line up.
            for (Integer item : posIzbrFound) {
                tempTitle.add(title[item]);
                tempIcon.add(iconName[item]);
            }
            mAdapterListView.Up(tempTitle.toArray(new String[tempTitle.size()]), tempIcon.toArray(new String[tempIcon.size()]));
        }
        else
            Toast.makeText(getBaseContext(),"Не найдено.",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * A title counts as a favourite when the "Izbrannoe" preferences hold a string under that
     * title other than the default "нету". posIzbr gets its index, in ascending order.
     */
    public void load() {
        posIzbr= new ArrayList<Integer>();
        String[] title = getResources().getStringArray(R.array.title);
        String[] iconName = getResources().getStringArray(R.array.iconName);
        Vector<String> nazrekVec = new Vector<String>();//в этот вектор - все названия
        Vector<String> imgVec = new Vector<String>();//в этот вектор - имена иконок
        for (int i = 0; i < title.length; i++) {
            SharedPreferences h = getSharedPreferences("Izbrannoe", MODE_PRIVATE);
            if (!h.getString(title[i], "нету").equals("нету")) {
                nazrekVec.addElement(title[i]);
                imgVec.addElement(iconName[i]);
                posIzbr.add(i);
            }
        }
        // The vectors are copied into arrays of equal size so that nazvanie[i] and imageUrls[i]
        // describe the same favourite.
        nazvanie = new String[nazrekVec.size()];
        imageUrls =  new String[nazrekVec.size()];
        for (int i = 0; i < nazrekVec.size(); i++) {
            nazvanie[i] = nazrekVec.elementAt(i);//записывам в стринг
            imageUrls[i] = imgVec.elementAt(i);
        }
    }
    /**
     * Caches the last status-bar height lookup; see getStatusBarHeight.
     */
    private int result = 0;
    private int resourceId = 0;

    RecyclerView mListView;
    LinearLayoutManager mManagerListView;
    RecyclerViewAdapter mAdapterListView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LeftIzbrann: {
                onBackPressed();
                break;
            }
            case R.id.findKotlet: {
                hideKeyboard();
                Search(textInput.getText().toString());
                break;
            }
        }
    }


    @Override
    protected void onRestart() {
        // Favourites are read again on return. The shown list is reset only when no search is
        // active (under 2 characters); otherwise the filtered list stays, while posIzbr is
        // already current for the next search.
        super.onRestart();

        // load replaces posIzbr, nazvanie and imageUrls with new objects, so the adapter keeps the
        // old arrays until Up is called.
        nazvanie = null;
        imageUrls = null;
        load();
        String searchText = textInput.getText().toString();

        if (searchText.length() <2) {
            mAdapterListView.Up(nazvanie, imageUrls);
            mListView.invalidate();
        }
    }

    public int getStatusBarHeight() {
        // When the platform has no status_bar_height dimen, the id is 0 and the last stored
        // result, initially 0, is returned.
        if ((resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper created in onCreate; db_cot, if opened, was obtained from it.
        myDbHelper.close();
        super.onDestroy();
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null and the resulting exception is
            // only logged.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("KeyBoardUtil", e.toString(), e);
        }
    }

    /**
     * Inner class so that binding and clicks can use the activity's resources, getBaseContext and
     * startActivity.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        Context context;
        String[] sName;
        String[] sUrl;
        public RecyclerViewAdapter(Context context, String[] sName, String[] sUrl){
            this.context = context;
            this.sName = sName;
            this.sUrl = sUrl;
        }

        /**
         * Called by Search, loadS and onRestart to swap the shown rows; both arrays must have the
         * same length.
         */
        public void Up(String[] sName, String[] sUrl)
        {
            this.sName = sName;
            this.sUrl = sUrl;
            notifyDataSetChanged();
        }
        @Override
        public  RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_image, parent, false);
            return new RecyclerViewHolders(view);
        }

        @Override
        public void onBindViewHolder( RecyclerViewHolders holder, int position) {
            // Holders are recycled, so the vse image is shown on the first row and set GONE on
            // every other row each time a row is bound.
            if (position == 0)
            {
                holder.vseImage.setVisibility(View.VISIBLE);
                Picasso.with(getBaseContext()).load(R.drawable.vse).into(holder.vseImage);
            }
            else
                holder.vseImage.setVisibility(View.GONE);
            holder.Izbtext.setText(sName[position]);
            holder.title = sName[position];
            // The recipe's index in R.array.title, which Opisanie reads as pos, whatever row it is in.
            holder.position = Arrays.asList(getResources().getStringArray(R.array.title)).indexOf(sName[position]);
            Picasso.with(getBaseContext()).load("file:///android_asset/icon_small/" + sUrl[position]).into(holder.IzbImageElem);
            Picasso.with(getBaseContext()).load(R.mipmap.ui_star_).into(holder.IzbButtonElem);
        }

        @Override
        public int getItemCount() {

            // An empty favourites list gives 0 rows.
            return this.sName.length;
        }
        public class RecyclerViewHolders extends RecyclerView.ViewHolder implements  View.OnClickListener{
            AppCompatImageView IzbImageElem;
            AppCompatImageView IzbButtonElem;
            AppCompatImageView vseImage;
            TextView Izbtext;
            /**
             * Set on each bind, so a recycled holder always carries the data of the row it now
             * shows.
             */
            int position;
            String title;
            boolean selB = false;
            public RecyclerViewHolders(View itemView){
                super(itemView);
                IzbImageElem = itemView.findViewById(R.id.IzbImageElem);
                IzbButtonElem = itemView.findViewById(R.id.IzbButtonElem);
                vseImage = itemView.findViewById(R.id.vseImage);
                Izbtext = itemView.findViewById(R.id.Izbtext);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Opens Opisanie with this row's recipe index and title.
                Intent k = new Intent();
                k.setClass(getBaseContext(), Opisanie.class);
                k.putExtra("pos", position);
                k.putExtra("title",title);
                startActivity(k);
            }
        }

    }
}
