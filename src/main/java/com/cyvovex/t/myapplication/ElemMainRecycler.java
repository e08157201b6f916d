/*
 * RecyclerView adapter that binds parallel arrays of names, asset icon file names and indices to
 * RecyclerViewHolderIzbr holders, and gives the first and last rows a 24 dp outer margin. The
 * constructor reads the screen density once, and Update swaps in new arrays and redraws every row.
 * Each bound holder receives its row's poz value and name, and its icon is loaded with Picasso
 * from the icon asset folder.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class ElemMainRecycler  extends RecyclerView.Adapter<RecyclerViewHolderIzbr>  {
    String[] sName;
    String[] sUrl;
    Context context;
    int[] poz;
    /**
     * Screen density, used to turn 24 dp into pixels; at density 3.0 that is (int)(3.0 * 24) = 72
     * px.
     */
    float scale ;

    public ElemMainRecycler(Context context, String[] sName, String[] sUrl, int[]poz ){
        this.context = context;
        this.sName = sName;
        this.sUrl = sUrl;
        this.poz = poz;
        scale = context.getResources().getDisplayMetrics().density;
    }
    /**
     * The new arrays replace the old ones by reference, so callers must pass arrays of equal
     * length.
     */
    public void Update(Context context , String[] sName , String[] sUrl,int[]poz){
        this.context = context;
        this.sName = sName;
        this.sUrl = sUrl;
        this.poz = poz;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerViewHolderIzbr onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elem_izbbr, parent, false);
        return new RecyclerViewHolderIzbr(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderIzbr holder, int position) {

        // A single item only gets the 24 dp left margin.
        if (getItemCount() == 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins((int)(scale * 24.0F), 0, 0, 0);
            holder.itemView.setLayoutParams(params);
        }
        else {
            // A recycled holder may still carry an end item's margin, so a middle item gets none.
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins((int)(scale * 24.0F), 0, 0, 0);
                holder.itemView.setLayoutParams(params);
            }
            // Because a single item is handled above, the first and last rows differ here, so no
            // row gets both margins.
            if (position == getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.setMargins( 0, 0,(int)(scale * 24.0F), 0);
                holder.itemView.setLayoutParams(params);
            }
        }

        // poz is read at the same index as sName, so it must be at least as long as sName.
        holder.position = poz[position];
        holder.title = sName[position];
        holder.textView.setText(sName[position]);
        Picasso.with(context).load("file:///android_asset/icon/" + sUrl[position]).into(holder.icPhoto);
    }
    @Override
    public int getItemCount() {
        // sName alone sets the count; sUrl and poz are indexed by the same positions.
        return sName.length;
    }
}
