/*
 * Renders each MealPojo in the list it is given as one meal_item row: the meal type followed by "
 * :", and beside it the meal's item text.
 */
package com.fenrarel.meal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarel.R;
import com.fenrarel.meal.pojo.MealPojo;

import java.util.List;

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.Holder> {

    Activity activity;
    List<MealPojo> mealPojoList;

    public MealAdapter(Activity activity, List<MealPojo> mealPojoList) {
        this.activity = activity;
        // Keeps the caller's list reference, not a copy, so when the activity clears that list and
        // notifies, the rows disappear.
        this.mealPojoList = mealPojoList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.meal_item, parent, false);
        Holder holder = new Holder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        MealPojo pojo = mealPojoList.get(position);
        // A type of "Lunch" displays as "Lunch :"; a null type displays as "null :" through string
        // concatenation.
        holder.tvMealType.setText(pojo.getMealType() + " :");
        holder.tvMealItem.setText(pojo.getMealItem());
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return mealPojoList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{

        TextView tvMealType, tvMealItem;

        public Holder(View itemView) {
            super(itemView);

            // Looked up once per holder, so every later bind reuses these views.
            tvMealType= itemView.findViewById(R.id.tvMealType);
            tvMealItem= itemView.findViewById(R.id.tvMealItem);
        }
    }
}
