/*
 * Binds menu entries to rows inflated from more_item, each showing the entry's icon resource and
 * its name. A tap on a row goes to the RecyclerItemClick given at construction, together with the
 * row's current adapter position. The adapter reads the list it was handed on every count and
 * bind, so changes to that list show only after the adapter is notified of them.
 */
package com.fenrarel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel._interface.RecyclerItemClick;
import com.fenrarel.pojo.MenuList;

import java.util.ArrayList;

/**
 * The More tab's menu rows: icon and name; a tap reports the row to RecyclerItemClick.
 */
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.Holder> {
    private ArrayList<MenuList> menuListArrayList;
    private RecyclerItemClick recyclerItemClick;

    public MoreAdapter(ArrayList<MenuList> menuListArrayList, RecyclerItemClick recyclerItemClick) {
        this.menuListArrayList = menuListArrayList;
        this.recyclerItemClick = recyclerItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent is still
        // passed so the row's layout parameters are read against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        MenuList menuList = menuListArrayList.get(position);
        holder.ivMenuIcon.setImageResource(menuList.getMenuIcon());
        holder.tvMenuName.setText(menuList.getMenuName());
        // The listener is set again on each bind, so a recycled holder never keeps the listener of
        // the row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from the bind, so it stays
                // right after rows shift; it is NO_POSITION (-1) while the row is being removed.
                recyclerItemClick.itemViewClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuListArrayList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivMenuIcon;
        TextView tvMenuName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivMenuIcon = itemView.findViewById(R.id.ivMenuIcon);
            tvMenuName = itemView.findViewById(R.id.tvMenuName);
        }
    }
}
