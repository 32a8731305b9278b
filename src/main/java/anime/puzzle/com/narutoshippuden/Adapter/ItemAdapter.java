/*
 * Fills a grid of level cards from a list of Item records and opens a puzzle when an open card is
 * tapped. onCreateViewHolder inflates one card layout, and ItemViewHolder looks up its views once.
 * onBindViewHolder then sets the lock overlay, a difficulty label, the grid size text and the
 * level picture for the item at each position. A tap writes the item's hint flag and division into
 * static fields of AppConstants and passes the level as the POSITION extra to SlidePuzzleActivity.
 * updateItem swaps in a new list and redraws the cards.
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
import android.widget.Toast;

import anime.puzzle.com.narutoshippuden.Model.Item;
import anime.puzzle.com.narutoshippuden.PuzzleSlide.SlidePuzzleActivity;
import anime.puzzle.com.narutoshippuden.R;
import anime.puzzle.com.narutoshippuden.utilities.AppConstants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Static, so every ItemAdapter instance shares one list, and each constructor call or
     * updateItem replaces the list that all of them read.
     */
    private static ArrayList<Item> dataList;
    private Context context;
    /**
     * Set by the click handler to the tapped item just before it is read, so it holds nothing
     * between clicks.
     */
    private Item item;

    public ItemAdapter(Context context, ArrayList<Item> dataList) {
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

        // Set on every bind, so a recycled card never keeps another level's look. Only isOpen
        // exactly 1 hides the lock here, while the click handler treats any nonzero value as open.
        if (dataList.get(position).isOpen() == 1) {
            holder.img_lock.setVisibility(View.INVISIBLE);
            holder.black_transparent.setVisibility(View.INVISIBLE);
            holder.frame_layout_black.setVisibility(View.VISIBLE);
        } else {
            holder.img_lock.setVisibility(View.VISIBLE);
            holder.black_transparent.setVisibility(View.VISIBLE);
        }

        String leveltext = "";
        int level = dataList.get(position).getLevel();
        // Bands of twenty levels pick the label: level 35 gives "Normal" and level 81 gives "Very
        // hard". Any level at or below 20, including zero or a negative value, is "Easy". A level
        // above 100 matches no branch and leaves the label empty.
        if (level <= 20) {
            leveltext = "Easy";
        } else if (level > 20 && level <= 40) {
            leveltext = "Normal";
        } else if (level > 40 && level <= 60) {
            leveltext = "Medium";
        } else if (level > 60 && level <= 80) {
            leveltext = "Hard";
        } else if (level > 80 && level <= 100) {
            leveltext = "Very hard";
        }

        holder.title.setText("Level " + level + " : " + leveltext);
        // Shows the division on both sides, so a division of 4 reads "4 * 4".
        holder.division.setText(dataList.get(position).getDivision() + " * " + dataList.get(position).getDivision());

        // The picture is looked up by resource name, level_ plus the level number, so level 12
        // loads level_12; getIdentifier returns 0 when no drawable has that name.
        Glide.with(context)
                .load(context.getResources().getIdentifier("level_" + dataList.get(position).getLevel(), "drawable", context.getPackageName()))
                .thumbnail(0.01f)
                .centerCrop()
                .into(holder.image);

        // A fresh listener is attached on every bind and captures this bind's position, replacing
        // the listener a recycled card carried.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item = dataList.get(position);
                // The hint flag is stored before the lock check, so it changes even when the
                // tapped level is locked.
                AppConstants.IsHintOn = (item.isHint() == 1);
                if (item.isOpen() != 0) {
                    Intent i = new Intent(context, SlidePuzzleActivity.class);
                    i.putExtra("POSITION", item.getLevel());
                    // The division goes through a static field rather than an extra, and it is
                    // only set when the level is open.
                    AppConstants.PUZZLE_DIVISION = item.getDivision();
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "This level is locked", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible card instead of animating single changes.
     */
    public void updateItem(ArrayList<Item> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

}
