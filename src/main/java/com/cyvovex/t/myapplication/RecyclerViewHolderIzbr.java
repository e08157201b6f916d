package com.cyvovex.t.myapplication;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;

/**
 * position and title must be set before a click; they become the pos and title extras read by
 * Opisanie.
 */
public class RecyclerViewHolderIzbr extends RecyclerView.ViewHolder implements View.OnClickListener {

    int position; String title;
    Context context;
    public TextView textView; public AppCompatImageView icPhoto;

    public RecyclerViewHolderIzbr(View view, Context context) {
        super(view);
        this.context = context;
        icPhoto =  view.findViewById(R.id.izbrElitImage);
        textView = view.findViewById(R.id.izbrElitText);

        // Привязываем обработчик к переданному в конструктор холдера View
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(context, Opisanie.class);
        // Required when context is not an Activity context, since starting an activity from any
        // other context needs a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("pos", position);
        i.putExtra("title", title);
        context.startActivity(i);
    }
}
