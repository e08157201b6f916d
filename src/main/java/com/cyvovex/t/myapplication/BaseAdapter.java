/*
 * Adapter that shows each string in values as a row's text and loads the image named at the same
 * index of imageUrl from the icon_small asset folder with Picasso. Each call to getView inflates a
 * new row from item_list_image.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class BaseAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    View rowView;
    ImageView imageView;
    String[] imageUrl;
    int pos_rek =1;
    public BaseAdapter(Context context, String[] values, String[] imageUrl) {
        // The superclass gets values too, so the row count is values.length, and imageUrl must be
        // at least that long.
        super(context, R.layout.item_list_image, values);
        this.context = context;
        this.values = values;
        this.imageUrl = imageUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.item_list_image, parent, false);
        TextView textView = rowView.findViewById(R.id.Izbtext);
        textView.setText(values[position]);
        imageView = rowView.findViewById(R.id.IzbImageElem);
        Picasso.with(context).load("file:///android_asset/icon_small/"+imageUrl[position]).into(imageView);
        return rowView;
    }
}
