/*
 * Builds the main screen: a vertical list of every entry from the title and iconName string
 * arrays, topped with a favourites header row when any entry is a favourite. An entry counts as a
 * favourite when its title has a stored value in the "Izbrannoe" preferences; load() splits
 * entries into full and favourite arrays, and onRestart reruns it so favourites changed on other
 * screens appear. Search sends the typed text through a LIKE query on the cot table and hands the
 * matching id_pos values to loadS, which maps them back to titles and icons as resource indices.
 * Tapping a row opens Opisanie with that resource index and title.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.design.widget.CollapsingToolbarLayout;
import com.involta.popuprate.PopUpDialogsParams;
import com.involta.popuprate.PopUpRateChecker;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class MainActivity extends AdmobReklama implements View.OnClickListener{

    /**
     * Set by load() when at least one favourite exists; passed to the adapter as its fav flag, so
     * it decides whether row 0 is the header.
     */
    private boolean Iz = false;
    String APP_PREFERENCES = "my_settings";
    String APP_PREFERENCES_UPDATE = "db_copy";
    /**
     * Marks the search field as active: set when the field is tapped or the keyboard is shown,
     * cleared only when hideKeyboard succeeds, and read by the search button to choose between
     * searching and opening the keyboard.
     */
    boolean up = false; float scale;
    private int result = 0,resourceId = 0;
    DataBaseHelper myDbHelper; SQLiteDatabase db_cot;
    PopUpRateChecker	popUpRateChecker;
    View ButtonIzb;
    EditText textInput;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    LinearLayoutManager mManagerListView;
    RecyclerView mListView;
    RecyclerViewAdapter mAdapterListView;
    ArrayList<Integer> posIzbr;
    /**
     * Identity mapping 0..n-1 over all titles, used as the resource index for each row of the
     * unfiltered list.
     */
    ArrayList<Integer> realPos;
    int[] PosIzbran;
    /**
     * Launch counter read from "my_settings"; stays 0 when the key is absent.
     */
    int update;
    ElemMainRecycler elemMainRecycler;
    String[] imageUrls,imageUrlsIzbr,nazvanieIzbr,nazvanie;
    /**
     * Rebuilds the full and favourite arrays from resources. For titles A, B, C with only B
     * stored, it yields nazvanieIzbr [B], PosIzbran [1], realPos [0, 1, 2] and Iz true.
     */
    public void load(){
        String[] title = getResources().getStringArray(R.array.title);
        String[] iconName = getResources().getStringArray(R.array.iconName);
        this.nazvanie = title;
        this.imageUrls = iconName;
        int pos,length; String stars;
        Vector<String> imgVec= new Vector<String>();
        Vector<String> nazrekVec= new Vector<String>();
        posIzbr = new ArrayList<>();
        realPos= new ArrayList<>();
        length = title.length;
        Context ctx =  getBaseContext();
        // Iz is reset so a run that finds no favourites turns the header off again.
        SharedPreferences prefs = null; Iz = false;
        for(pos = 0; pos < length; pos++){
            prefs = ctx.getSharedPreferences("Izbrannoe", MODE_PRIVATE);
            // The default string is a sentinel: a stored value equal to it counts the same as a
            // missing key.
            stars = prefs.getString(title[pos], "нету");
            if (!stars.equals("нету"))
            {
                nazrekVec.addElement(title[pos]);
                imgVec.addElement(iconName[pos]);
                posIzbr.add(pos);
                Iz = true;
            }
            realPos.add(pos);
        }

        // The favourite count sizes the three parallel arrays, which share one index.
        pos=imgVec.size();
        nazvanieIzbr = new String[pos];
        imageUrlsIzbr = new String[pos];
        PosIzbran= new int[pos];
        for (int i = 0; i < pos; i++) {
            nazvanieIzbr[i] = nazrekVec.elementAt(i);
            imageUrlsIzbr[i] = imgVec.elementAt(i);
            PosIzbran[i]= posIzbr.get(i);
        }
        // When any favourite exists, imageUrls and nazvanie are replaced with new arrays holding
        // the same elements as the resource arrays.
        if (Iz){
            Vector<String> vec = new Vector<String>(iconName.length);
            for(String st : iconName) vec.addElement(st);
            this.imageUrls = null; length=vec.size();
            this.imageUrls = new String[length];

            for (int i = 0; i < length; i++) {
                this.imageUrls[i] = vec.elementAt(i);
            }
            vec = new Vector<String>(title.length);
            for(String st : title) vec.addElement(st);
            nazvanie = null;

            length=vec.size(); int i = 0;
            nazvanie = new String[length];

            for (; i < length; i++) {
                nazvanie[i] = vec.elementAt(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        Window w=getWindow(); scale = getResources().getDisplayMetrics().density;
        sharedPreferences = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        editor=sharedPreferences.edit();

        // On a first launch the key is absent and update keeps 0.
        if (sharedPreferences.contains(APP_PREFERENCES_UPDATE))
        {
            update = sharedPreferences.getInt(APP_PREFERENCES_UPDATE,1);
        }

        if (myDbHelper==null)
            myDbHelper = new DataBaseHelper(this);

        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // Only the launch whose stored counter is 1 runs updateDataBase: the first launch stores
        // 1, the second reads 1 and updates, and later launches read 2 or more and skip it.
        if (update==1)
        {
            try {
                myDbHelper.updateDataBase();

            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
        }
        // Increments and stores the counter on every launch, so the update branch above cannot
        // repeat.
        editor.putInt(APP_PREFERENCES_UPDATE,++update); editor.apply();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // After these three steps the translucent status flag ends up set, so content draws
        // beneath the status bar.
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Toolbar toolbar = findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // 25 dp of top margin converted to pixels keeps the toolbar under the status bar; at
        // density 2.0 this is 50 px.
        params.setMargins(0, (int)(25*scale), 0, 0);
        ButtonIzb = findViewById(R.id.ButtonIzb); ButtonIzb.setOnClickListener(this);
        AppCompatImageView imageW = findViewById(R.id.fonIzb);
        Picasso.with(getBaseContext()).load(R.drawable.bitmap).into(imageW);
        imageW =  findViewById(R.id.StarIzbrXmlImage);
        Picasso.with(getBaseContext()).load(R.mipmap.star).into(imageW);
        imageW =  findViewById(R.id.fonEffectIzb);
        Picasso.with(getBaseContext()).load(R.drawable.groupfon).into(imageW);
        imageW =  findViewById(R.id.icon_search);
        Picasso.with(getBaseContext()).load(R.mipmap.ui_search_).into(imageW);
        // Must run before the adapters are built, since they take the arrays and the Iz flag that
        // it fills.
        load();

        mListView = findViewById(R.id.listView);
        mManagerListView = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);

        mListView.setLayoutManager(mManagerListView);
        // Feeds the horizontal list inside the header; the main adapter only attaches it when
        // binding row 0.
        elemMainRecycler = new ElemMainRecycler(getBaseContext(), nazvanieIzbr, imageUrlsIzbr,PosIzbran);
        mAdapterListView = new RecyclerViewAdapter(getBaseContext(), nazvanie,imageUrls,realPos,Iz,elemMainRecycler);
        mListView.setAdapter(mAdapterListView);

        View InButtonFind = findViewById(R.id.findKotlet);
        textInput = findViewById(R.id.textInput);
        InButtonFind.setOnClickListener(this);
        textInput.setInputType(InputType.TYPE_CLASS_TEXT);

        textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up = true;
            }
        });
        // Enter on key-down hides the keyboard, searches and drops focus; returning true consumes
        // it, while every other key and key-up pass through.
        textInput.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            hideKeyboard();
                            Search(textInput.getText().toString()); textInput.clearFocus();
                            return true; default: return false;
                    }
                } else return false;
            }
        });up = false; textInput.clearFocus();

        // Configures the rating prompt once here; onStart calls check() on it every time the
        // activity becomes visible.
        popUpRateChecker = PopUpRateChecker.getInstance(this);
        PopUpDialogsParams popUpDialogsParams = new PopUpDialogsParams();
        popUpDialogsParams.setGmail("feedback@mail.example", "PASSWORD_PLACEHOLDER"); // Указываем gmail, с которого будет отпровлено письмо и его пароль.
        popUpDialogsParams.setButtonsColor(Color.parseColor("#FF5300")); //Задаем свой цвет кнопкам
        popUpDialogsParams.setButtonTextColor(Color.parseColor("#ffffff"));
        popUpRateChecker.setPopUpDialogsParams(popUpDialogsParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Every key, including back, returns false; back additionally requests dialog id 2.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(2);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.findKotlet:
                // With the field active the button runs the search; otherwise it focuses the
                // field, opens the soft keyboard and marks the field active, so a second tap
                // searches.
                if (up)
                {
                    hideKeyboard();
                    findViewById(R.id.findKotlet).requestFocus();
                    Search(textInput.getText().toString());
                }
                else {
                    textInput.setFocusableInTouchMode(true);  textInput.requestFocusFromTouch();
                    textInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textInput, 0); up = true; } break;
            case R.id.ButtonIzb:Intent intent = new Intent(getBaseContext(), Izbrannoe.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Finds matching entries in the cot table and shows them through loadS; when nothing matches,
     * loadS gets null and restores the full list.
     */
    public void Search(String searchText)
    {
        ArrayList<Integer> cursor_pos=null; Cursor dbCurs=null;
        String str="SELECT DISTINCT id_pos FROM cot WHERE ((cot.type = 1) OR (cot.type = 2)) and ((cot.text LIKE ?) OR (cot.opis LIKE ? ))  ORDER BY id_pos ASC";
        // Fewer than two characters, including empty input, restores the unfiltered list without
        // querying.
        if (searchText.length()<2) {

            mAdapterListView.Update(nazvanie, imageUrls,realPos,Iz); return; }
        // Opened lazily on the first real search and reused afterwards.
        if (db_cot == null)
            db_cot = myDbHelper.getReadableDatabase();
        // Wrapping in % matches the text anywhere; it is passed as a bound argument for both the
        // text and opis columns.
        String pattern = "%" + searchText + "%";
        dbCurs = db_cot.rawQuery(str , new String[]{pattern, pattern});
        if (dbCurs != null) {
            // cursor_pos stays null when no row comes back, which loadS treats as no result.
            if ((dbCurs.getCount() > 0) && dbCurs.moveToFirst()) {
                cursor_pos =new ArrayList<Integer>( dbCurs.getCount());
                // A row whose id_pos cannot be read is skipped and the loop continues.
                do { try {
                    cursor_pos.add(dbCurs.getInt(dbCurs.getColumnIndex("id_pos")));
                } catch (Exception e) { }
                } while (dbCurs.moveToNext());
            }
            dbCurs.close();
        }
        loadS(cursor_pos);
    }

    /**
     * Each id_pos is used directly as an index into the title and iconName arrays, so ids must
     * fall inside their range.
     */
    public void loadS(ArrayList<Integer> realPos)
    {
        if (realPos!=null)
        {
            ArrayList<String> nazReq=new ArrayList<String>();
            ArrayList<String> imageUrls=new ArrayList<String>();
        String[] title = getResources().getStringArray(R.array.title);
        String[] iconName = getResources().getStringArray(R.array.iconName);
            for(Integer i: realPos){
                nazReq.add(title[i]); imageUrls.add(iconName[i]);
            }

            // Iz is passed on, so the favourites header stays above the search results.
            mAdapterListView.Update(nazReq.toArray(new String[nazReq.size()]),imageUrls.toArray(new String[imageUrls.size()]),realPos,Iz);
            mListView.invalidate();
        }
        else
        {
            // Falls back to the full list and the full realPos field, since the parameter shadows
            // it here.
            mAdapterListView.Update(nazvanie, imageUrls,this.realPos,Iz);
            mListView.invalidate();
            Toast toast = Toast.makeText(getBaseContext(), "Не найдено.", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        popUpRateChecker.check();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads favourites that may have changed while another activity was in front.
        load();
        // The header adapter is refreshed only when favourites remain; with none, the main adapter
        // drops the header row instead.
        if (Iz)
            elemMainRecycler.Update(getBaseContext(), nazvanieIzbr, imageUrlsIzbr,PosIzbran);
        mAdapterListView.Update(nazvanie,imageUrls,realPos,Iz);
        mListView.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True when the title has a stored value in "Izbrannoe" other than the sentinel;
     * onBindViewHolder uses it to show the star.
     */
    boolean loadIz(String title)
    {
        Context ctx =  getBaseContext();
        SharedPreferences prefs = ctx.getSharedPreferences("Izbrannoe", MODE_PRIVATE);
        String stars = prefs.getString(title, "нету");

        return !stars.equals("нету");
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        myDbHelper.close();
        super.onDestroy();
    }


    /**
     * Adapter for the main list. When fav is set, index 0 of every internal array is a header
     * slot, so a list position indexes sName, sUrl and realPos directly.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context; ElemMainRecycler elemMainRecycler; String[] sName,sUrl; ArrayList<Integer> realPos; boolean fav = false;
        /**
         * Horizontal layout manager handed to the header's inner list on each header bind.
         */
        private final int TYPE_HEADER=1,TYPE_ITEM=0; final LinearLayoutManager mManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);

        /**
         * With fav, an empty name and empty URL are prepended and realPos gets -1 at index 0, so
         * the item count includes the header row.
         */
        public RecyclerViewAdapter(Context context,String[] sName,String[] sUrl, ArrayList<Integer> realPos, boolean fav,ElemMainRecycler elemMainRecycler)
        {
            this.context = context; this.fav=fav; this.elemMainRecycler = elemMainRecycler;
            if (fav)
            {
                ArrayList<String> sNameA = new ArrayList<>();
                sNameA.add("");
                for (String sa:sName)
                    sNameA.add(sa);

                this.sName = sNameA.toArray(new String[sNameA.size()]);


                // the header slot gets -1; a copy keeps the caller's list unchanged
                realPos = new ArrayList<>(realPos);
                realPos.add(0,-1); this.realPos = realPos; sNameA.clear();
                sNameA.add("");

                for (String sa:sUrl)
                    sNameA.add(sa);

                this.sUrl = sNameA.toArray(new String[sNameA.size()]);

            }
            else {
                this.realPos=realPos;this.sName = sName; this.sUrl = sUrl;
            }
        }

        /**
         * Replaces the data using the same header-slot layout as the constructor and redraws every
         * row.
         */
        public void Update(String[] sName,String[] sUrl, ArrayList<Integer> realPos, boolean fav)
        {
            this.fav=fav;
            if (fav)
            {
                // Copied before inserting -1 so the activity's realPos field is not modified.
                realPos = new ArrayList<>(realPos);
                realPos.add(0,-1); this.realPos = realPos;
                ArrayList<String> sNameA = new ArrayList<>();
                sNameA.add("");
                for (String sa:sName)
                    sNameA.add(sa);

                this.sName = sNameA.toArray(new String[sNameA.size()]);
                sNameA.clear();
                sNameA.add("");

                for (String sa:sUrl)
                    sNameA.add(sa);

                this.sUrl = sNameA.toArray(new String[sNameA.size()]);
            }
            else {
                this.realPos=realPos; this.sName = sName; this.sUrl = sUrl;
            }

            notifyDataSetChanged();
        }

        /**
         * Holder for a normal row; position holds the resource index, not the adapter position.
         */
        public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
            boolean selB = false;
            public AppCompatImageView IzbImageElem,IzbButtonElem,vseImage;
            public TextView Izbtext; public String title; public int position;
            public RecyclerViewHolders(View itemView) {
                super(itemView);
                IzbImageElem = itemView.findViewById(R.id.IzbImageElem);
                IzbButtonElem = itemView.findViewById(R.id.IzbButtonElem);
                vseImage = itemView.findViewById(R.id.vseImage);
                Izbtext = itemView.findViewById(R.id.Izbtext);
                itemView.setOnClickListener(this);
            }

            /**
             * Passes the resource index and title set during binding to Opisanie.
             */
            @Override
            public void onClick(View view) {
                        Intent intent = new Intent(); intent.setClass(getBaseContext(), Opisanie.class);
                        intent.putExtra("pos", position); intent.putExtra("title", title);  startActivity(intent);
            }
        }


        /**
         * Holder for the header row with its icon and horizontal favourites list.
         */
        public class RecyclerViewHoldersIzbran extends RecyclerView.ViewHolder{

            public AppCompatImageView ibrannoeImageHRec;
            public RecyclerView RecyclerHorizontal;

            public RecyclerViewHoldersIzbran(View itemView) {
                super(itemView);
                ibrannoeImageHRec = itemView.findViewById(R.id.ibrannoeImageHRec);
                RecyclerHorizontal = itemView.findViewById(R.id.RecyclerHorizontal);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header only when fav is set; every other position gets the default
            // type 0, which is TYPE_ITEM.
            return position == 0 ? fav ? TYPE_HEADER : TYPE_ITEM : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            try
            {
                switch (viewType) {
                    case TYPE_ITEM:
                        View layoutView =LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_image, viewGroup, false);
                        return new RecyclerViewHolders(layoutView);

                    case TYPE_HEADER:
                        layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.h_recycler_view, viewGroup, false);
                        return new RecyclerViewHoldersIzbran(layoutView);

                    // An unknown view type or an inflation failure yields null.
                    default: return null;
                } }
            catch (Exception e)
            {e.printStackTrace();
                return null;}
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            boolean b;
            switch (vh.getItemViewType()) {
                case TYPE_ITEM:
                    // The "vse" marker is shown only on the first real entry: position 1 when a
                    // header is present, position 0 when it is not; it is hidden on other rows
                    // because holders are reused.
                    if (position!=0)
                        switch (position)
                        {
                            default: ((RecyclerViewHolders) vh).vseImage.setVisibility(View.GONE); break;
                            // 27.5 dp in pixels; at density 2.0 this gives 55 px.
                            case 1:
                                if (fav)
                                {
                                    ((RecyclerViewHolders) vh).vseImage.setVisibility(View.VISIBLE);
                                    int width = (int)(27.5*scale); // ширина
                                    ((RecyclerViewHolders) vh).vseImage.getLayoutParams().width = width;
                                    Picasso.with(getBaseContext()).load(R.drawable.vse).into(((RecyclerViewHolders) vh).vseImage);}
                                else
                                    ((RecyclerViewHolders) vh).vseImage.setVisibility(View.GONE);
                                break;
                        }
                else
                        if (!fav)
                        {((RecyclerViewHolders) vh).vseImage.setVisibility(View.VISIBLE);
                            int width = (int)(27.5*scale); // ширина
                            ((RecyclerViewHolders) vh).vseImage.getLayoutParams().width = width;
                            Picasso.with(getBaseContext()).load(R.drawable.vse).into(((RecyclerViewHolders) vh).vseImage);
                        }

                    // Reads preferences on every bind, so the star reflects the current favourite
                    // state.
                    b = loadIz(sName[position]);
            if (b) {
                ((RecyclerViewHolders) vh).IzbButtonElem.setVisibility(View.VISIBLE);
                Picasso.with(getBaseContext()).load(R.mipmap.ui_star_).into(((RecyclerViewHolders) vh).IzbButtonElem);
            }
            else
                ((RecyclerViewHolders) vh).IzbButtonElem.setVisibility(View.GONE);

            // Both branches bind the same fields from the same index; the header offset is already
            // built into the arrays.
            if (fav)
            {
                ((RecyclerViewHolders) vh).Izbtext.setText(sName[position]);
                ((RecyclerViewHolders) vh).title = sName[position]; ((RecyclerViewHolders) vh).position = realPos.get(position);
                Picasso.with(getBaseContext()).load("file:///android_asset/icon_small/" + sUrl[position]).into(((RecyclerViewHolders) vh).IzbImageElem);
            }
            else {
                ((RecyclerViewHolders) vh).Izbtext.setText(sName[position]);
                        ((RecyclerViewHolders) vh).title = sName[position]; ((RecyclerViewHolders) vh).position = realPos.get(position);
                        Picasso.with(getBaseContext()).load("file:///android_asset/icon_small/" + sUrl[position]).into(((RecyclerViewHolders) vh).IzbImageElem); }
                    break;
                // The header icon width is 85.5 dp in pixels, 171 px at density 2.0.
                case TYPE_HEADER: ((RecyclerViewHoldersIzbran) vh).ibrannoeImageHRec.setVisibility(View.VISIBLE);
                    int width = (int)(85.5*scale); // ширина
                    ((RecyclerViewHoldersIzbran) vh).ibrannoeImageHRec.getLayoutParams().width = width;
                    Picasso.with(getBaseContext()).load(R.drawable.izbrannoeblack).into(((RecyclerViewHoldersIzbran) vh).ibrannoeImageHRec);
                    ((RecyclerViewHoldersIzbran) vh).RecyclerHorizontal.setLayoutManager(mManager);
                    // Attached only when the favourites adapter exists.
                    if (elemMainRecycler != null) ((RecyclerViewHoldersIzbran) vh).RecyclerHorizontal.setAdapter(elemMainRecycler);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Includes the empty header slot when fav is set.
            return this.sName.length;
        }
    }

    /**
     * Any failure, such as no view holding focus, is logged and leaves up unchanged.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); up = false;
        }
        catch (Exception e) {
            Log.e("KeyBoardUtil", e.toString(), e);
        }
    }

    public int getStatusBarHeight() {
        // The result field keeps its previous value, 0 at first, when the system has no such
        // dimension.
        if (((resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) ) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
