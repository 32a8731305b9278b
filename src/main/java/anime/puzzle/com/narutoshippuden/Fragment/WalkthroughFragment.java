/*
 * Builds one walkthrough page with a title from the walk_title string array at the page index. The
 * title is drawn in a font loaded from assets. Below it sits a level picture chosen through a
 * fixed lookup table.
 */
package anime.puzzle.com.narutoshippuden.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anime.puzzle.com.narutoshippuden.R;

import com.bumptech.glide.Glide;

@SuppressLint("ValidFragment")
public class WalkthroughFragment extends Fragment {

    private Typeface typeface;

    int wizard_page_position;
    /**
     * Maps the page index to the level whose picture is shown: page 0 shows level 10 and page 3
     * shows level 53. With four entries, page indexes must stay between 0 and 3.
     */
    private int[] image = {10, 33, 6, 53};

    public WalkthroughFragment(int wizard_page_position) {
        this.wizard_page_position = wizard_page_position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.walkthrough1_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.imagePage1);
        TextView textViewTitle = view.findViewById(R.id.waltitle);

        // The same page index reads walk_title, so that array needs an entry for every page that
        // is shown.
        textViewTitle.setText(getResources().getStringArray(R.array.walk_title)[wizard_page_position]);

        // The font file is read from the assets folder each time the view is created.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Days_Later.ttf");
        textViewTitle.setTypeface(typeface);

        // The picture name is level_ plus the table entry, so page 1 loads level_33.
        Glide.with(getActivity())
                .load(getResources().getIdentifier("level_" + image[wizard_page_position], "drawable", getActivity().getPackageName()))
                .thumbnail(0.01f)
                .centerCrop()
                .into(imageView);

        return view;
    }

}
