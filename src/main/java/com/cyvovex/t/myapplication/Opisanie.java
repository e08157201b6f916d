/*
 * Shows the detail screen for one item chosen by the "pos" and "title" intent extras. onCreate
 * loads the header icons with Picasso and fills the ingredient text from an asset file. It then
 * makes sure the database exists through DataBaseHelper and reads the item's rows from table cot.
 * Each row appends a heading, a paragraph or an image to the LinearLayout lin. Favorite state is
 * kept in the "Izbrannoe" preferences keyed by title, and the star button toggles it.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

public class Opisanie extends AppCompatActivity implements View.OnClickListener{

    /**
     * pos selects both the ingredient asset file and the cot rows; scale is the display density,
     * used to turn dp values into pixels.
     */
    int pos; float scale;
    Drawable drawable;
    Point pointS;
    LinearLayout.LayoutParams layoutParamsImage, layoutParamsText, layoutParamsTitle;
    String title;
    /**
     * Image size in pixels, computed once in onCreate from the screen width; AddImage also uses x
     * as each image's minimum height.
     */
    private int x,y;
    View ButtonBack, ButtonIzb;
    /**
     * Tracks the star's state, but onClick decides the toggle from the stored preference via
     * loadIz, not from this flag.
     */
    boolean iz = false;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String APP_PREFERENCES = "my_settings",
            APP_PREFERENCES_UPDATE = "db_copy"; // название поля для сохранения
    DataBaseHelper myDbHelper;
    SQLiteDatabase db_cot;
    /**
     * Stays 0 unless the preference already holds a value.
     */
    int update;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opisanie);

        scale = getResources().getDisplayMetrics().density;

        /////////Icoshki
        ImageView ico = findViewById(R.id.fonIzb);
        Picasso.with(getBaseContext())
                .load(R.drawable.bitmap)
                .into(ico);ico = findViewById(R.id.fonEffectIzb);Picasso.with(getBaseContext())
                .load(R.drawable.groupfon)
                .into(ico);
        ico = findViewById(R.id.leftOpisImage);Picasso.with(getBaseContext())
                .load(R.mipmap.left)
                .into(ico);
        ico = findViewById(R.id.StarOpisImage);Picasso.with(getBaseContext())
                .load(R.mipmap.not_star)
                .into(ico);
        ico =  findViewById(R.id.OpisIngrImage);Picasso.with(getBaseContext())
                .load(R.drawable.ingredients)
                .into(ico);
        ico =  findViewById(R.id.OpisPrigImage);Picasso.with(getBaseContext())
                .load(R.drawable.prigotovlenie)
                .into(ico);

        // If an extra is missing, title is null and pos is 0.
        title = getIntent().getStringExtra("title"); pos = getIntent().getIntExtra("pos",0);

        TextView OpisTitleText = findViewById(R.id.TitleOpis);
        OpisTitleText.setText(title);


        LinearLayout l = findViewById(R.id.lin);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//0x04000000

        pointS = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(pointS);

        // Width is the screen width minus 90 dp, and height keeps a 3:2 ratio; for example, a 1080
        // px screen at density 3 gives x = 1080 - 270 = 810 and y = 810 / 1.5 = 540.
        x = (int) (pointS.x - scale * 90);
        y = (int) ((pointS.x - scale * 90) / 1.5);

        // Each of these param objects is shared by every view of its kind, so the setMargins calls
        // in AddImage, AddText and AddTitle change the one object all those views hold.
        layoutParamsImage = new LinearLayout.LayoutParams(x, y);
        layoutParamsText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must run after pos and scale are set, because it builds the asset name from pos and the
        // text size from scale.
        AddOpisIngrText();

        ButtonBack = findViewById(R.id.ButtonBack); ButtonIzb = findViewById(R.id.ButtonIzb);
        ButtonBack.setOnClickListener(this); ButtonIzb.setOnClickListener(this);

        sharedPreferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if (sharedPreferences.contains(APP_PREFERENCES_UPDATE)) {
            update = sharedPreferences.getInt(APP_PREFERENCES_UPDATE, 1);
        }
        ///database
        if(myDbHelper == null) {
            myDbHelper = new DataBaseHelper(this);
        }

        // createDataBase must succeed before any query; an IOException becomes an Error, which
        // stops onCreate.
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // With no stored value, update is 0, so the first opening only creates the database and
        // stores 1. The next opening reads 1, runs updateDataBase and stores 2. After that the
        // stored value only grows, and no further update runs.
        if (update == 1){
            try {
                myDbHelper.updateDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            }
        }update++;
        editor.putInt(APP_PREFERENCES_UPDATE, update); editor.apply();

        // Rows are read in num order, and that is the order on screen, because each row appends
        // its view to the end of l.
        String sqlQuery = "SELECT * FROM cot WHERE id_pos = "+pos+" ORDER BY num ASC"; db_cot = myDbHelper.getReadableDatabase();
        Cursor curTask = db_cot.rawQuery(sqlQuery, null);

        if (curTask != null) {
            if ( (curTask.getCount() > 0) && curTask.moveToFirst()){
                do {
                    try {
                        // Type 1 adds a bold heading, 2 adds a paragraph and 3 adds an image whose
                        // text column is a file name under the asset folder html/foto. Other types
                        // add nothing, and an exception on a row skips only that row.
                        int id_elem = curTask.getInt(curTask.getColumnIndex("type"));
                        String text = curTask.getString(curTask.getColumnIndex("text"));
                        switch (id_elem) {
                            case 1:
                                AddTitle(text, l);
                                break;
                            case 2:
                                AddText(text, l);
                                break;
                            case 3:
                                AddImage(text, l);
                                break;
                        }
                    } catch (Exception e) {}
                } while ( curTask.moveToNext());
            }
            curTask.close();
        }
        myDbHelper.close();
        // Appends an empty TextView whose top margin leaves space below the last row.
        AddText("", l);

        // Sets the star to filled when this title is already stored as a favorite.
        if (loadIz()) {
            ImageView image = findViewById(R.id.StarOpisImage);
            Picasso.with(getBaseContext())
                    .load(R.mipmap.star)
                    .into(image);
            iz = true;
        }

    }

    private void AddOpisIngrText (){
        // Builds the asset name from pos; pos 7 reads "ing/ing7.txt".
        String text = load("ing/ing"+pos+".txt");
        TextView OpisIngrText = findViewById(R.id.OpisIngrText);
        OpisIngrText.setTextColor(Color.parseColor("#000000"));
        // The size is in pixels as 15 times the density, so it follows dp and ignores the user's
        // font scale, unlike the SP sizes in AddText and AddTitle.
        OpisIngrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15*scale);
        OpisIngrText.setText(text);
    }

    /**
     * Reads the whole asset with one read call into a buffer sized by available(), then decodes it
     * with the platform default charset.
     */
    public String load(String file){
        byte[] buffer = null;
        try {
            InputStream is = getAssets().open(file);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open fails, buffer stays null and the String constructor throws; the catch then
        // leaves the empty string as the result.
        String str="";

        try { str = new String(buffer);} catch (Exception e) {}

        return str;
    }
    /**
     * folder is prepended as it is, so it must end with a separator. On an IOException the method
     * returns whatever the drawable field already held, or null if nothing was loaded yet.
     */
    public Drawable load_drw(String file, String folder){
        try{
            InputStream ims = getAssets().open(folder+file);
            // загрузка из файла в Drawable
            drawable = Drawable.createFromStream(ims, null);
            ims.close();
        }
        catch(IOException ex) {}
        return drawable;
    }
    boolean loadIz() {
        SharedPreferences myPrefs = getSharedPreferences("Izbrannoe", MODE_PRIVATE);
        // The value "нету" marks "not a favorite" and is also the default for a missing key; any
        // other value, such as a stored pos, means favorite.
        if (!myPrefs.getString(title, "нету").equals("нету")) return true;
        else return false;
    }

    void saveIz() {
        SharedPreferences myPrefs = getSharedPreferences("Izbrannoe", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = myPrefs.edit();
        // Stores pos as a string; commit writes synchronously before returning.
        prefEditor.putString(title, ""+pos);
        prefEditor.commit();
    }

    void delIz() {
        SharedPreferences myPrefs = getSharedPreferences("Izbrannoe", MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = myPrefs.edit();
        // Writes the marker instead of removing the key, so the entry stays, but loadIz reads it
        // as not a favorite.
        prefEditor.putString(title, "нету");
        prefEditor.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ButtonBack:
                super.onBackPressed();
                break;
            case R.id.ButtonIzb:
                // Flips both the star image and the stored value, based on what is currently
                // stored.
                if (!loadIz()) {
                    ImageView image = findViewById(R.id.StarOpisImage);
                    Picasso.with(getBaseContext())
                            .load(R.mipmap.star)
                            .into(image);
                    iz = true; saveIz();
                } else {
                    ImageView image = findViewById(R.id.StarOpisImage);
                    Picasso.with(getBaseContext())
                            .load(R.mipmap.not_star)
                            .into(image);
                    iz = false; delIz();
                }
                break;
        }
    }

    private void AddImage(String img, LinearLayout l ) {
        AppCompatImageView imgView = new AppCompatImageView(this);
        imgView.setMinimumHeight(x);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Top margin of 16.5 dp, converted to pixels and truncated.
        layoutParamsImage.setMargins(0, (int)(scale*16.5f),0,0);
        imgView.setLayoutParams(layoutParamsImage);
        l.addView(imgView);

        Picasso.with(getBaseContext())
                .load("file:///android_asset/html/foto/" + img)
                .into(imgView);
    }
    private void AddText (String text, LinearLayout l){
        TextView textView = new TextView(this);
        layoutParamsText.setMargins(0, (int)(scale*12.5f), 0,0);
        textView.setLayoutParams(layoutParamsText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); textView.setTextColor(Color.parseColor("#000000"));

        textView.setText(text);
        l.addView(textView);
    }
    private void AddTitle(String text, LinearLayout l){
        TextView textView = new TextView(this);
        // Headings get a 20 dp top margin, more than the 12.5 dp used for paragraphs.
        layoutParamsTitle.setMargins(0, (int)(scale*20), 0,0);
        textView.setLayoutParams(layoutParamsTitle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.5f); textView.setTextColor(Color.parseColor("#222222"));
        Typeface face = textView.getTypeface();
        textView.setTypeface(face, Typeface.BOLD);

        textView.setText(text);
        l.addView(textView);
    }
}
