/*
 * Feeds a RecyclerView with one row per ServerInfo in the given list. Each row shows the server's
 * country text and a flag image that Glide loads from the flag URL. A tap on a row reports that
 * row's position to the ItemClickListener, which the passed Context must implement. The list is
 * kept by reference, so rows show whatever the list holds when they are bound.
 */
package com.pelvatec.hellovpn.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvatec.hellovpn.R;
import com.pelvatec.hellovpn.listener.ItemClickListener;

import java.util.ArrayList;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.MyViewHolder> {

    private ArrayList<ServerInfo> dataItems;
    private Context mContext;
    private ItemClickListener listener;

    public ServerAdapter(ArrayList<ServerInfo> inDataItems, Context inContext) {
        dataItems = inDataItems;
        mContext = inContext;
        // The Context doubles as the click listener; a Context that does not implement
        // ItemClickListener makes this cast throw ClassCastException.
        listener = (ItemClickListener)inContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ServerInfo s= dataItems.get(position);
        holder.countryName.setText(s.getSC());

        Glide.with(mContext)
                .load(s.getSF())
                .into(holder.flagImage);

        // The handler captures the position given to this bind, so a tap reports that index into
        // dataItems.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        ImageView flagImage, signalImage;
        TextView countryName;

        public MyViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.linear_Layout);
            flagImage = itemView.findViewById(R.id.flag_iv);
            signalImage = itemView.findViewById(R.id.signal_iv);
            countryName = itemView.findViewById(R.id.country_tv);
        }
    }
}
