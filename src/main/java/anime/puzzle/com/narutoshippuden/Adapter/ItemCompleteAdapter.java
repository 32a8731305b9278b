/*
 * Shows finished levels as cards and, on a tap, opens ShowLevels with that level's number, time
 * and move count as extras. Cards use the same layout and view lookups as the level grid adapter,
 * but every card is drawn unlocked and titled only with its level number, without a difficulty
 * label. The list is held in a static field, so every instance shares it, and getItemCount reports
 * its size.
 */
package anime.puzzle.com.narutoshippuden.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anime.puzzle.com.narutoshippuden.Activity.ShowLevels;
import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ItemCompleteAdapter extends RecyclerView.Adapter<ItemCompleteAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    private static ArrayList<Item> dataList;
    private Context context;
    private Item item;

    public ItemCompleteAdapter(Context context, ArrayList<Item> dataList) {
        this.context = context;
        this.dataList = dataList;
        mInflater = LayoutInflater.from(this.context);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image, img_lock, black_transparent;
        private TextView title, division;
        private FrameLayout frame_layout_black;
        public CardView cardView;

        public ItemViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);

            image = view.findViewById(R.id.imageMain);
            title = view.findViewById(R.id.title);
            division = view.findViewById(R.id.price);
            cardView = view.findViewById(R.id.relativeLayout);

            img_lock = view.findViewById(R.id.img_lock);
            black_transparent = view.findViewById(R.id.black_transparent);
            frame_layout_black = view.findViewById(R.id.frame_layout_black);

        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_ecommerce1, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // The overlays are forced to the unlocked look on every bind, whatever the item's isOpen
        // value is.
        holder.img_lock.setVisibility(View.INVISIBLE);
        holder.black_transparent.setVisibility(View.INVISIBLE);
        holder.frame_layout_black.setVisibility(View.VISIBLE);

        holder.title.setText("Level " + dataList.get(position).getLevel());
        holder.division.setText(dataList.get(position).getDivision() + " * " + dataList.get(position).getDivision());

        // The drawable is chosen by the name level_ plus the level, so level 7 loads level_7;
        // thumbnail(0.01f) first shows a copy at one percent of full size while the full image
        // loads.
        Glide.with(context)
                .load(context.getResources().getIdentifier("level_" + dataList.get(position).getLevel(), "drawable", context.getPackageName()))
                .thumbnail(0.01f)
                .centerCrop()
                .into(holder.image);

        // The listener is replaced on each bind and captures that bind's position, so a recycled
        // card opens its current level.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = dataList.get(position);
                Intent i = new Intent(context, ShowLevels.class);
                i.putExtra("POSITION", item.getLevel());
                // The extras use the keys "POSITION", "Time" and "Moves", and the receiving
                // activity has to read the same keys.
                i.putExtra("Time", item.getTime());
                i.putExtra("Moves", item.getMoves());
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

}
