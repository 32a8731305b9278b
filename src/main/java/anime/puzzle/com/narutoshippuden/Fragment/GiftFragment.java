/*
 * Shows one full-page gift picture, chosen by the page index passed to the constructor.
 */
package anime.puzzle.com.narutoshippuden.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anime.puzzle.com.narutoshippuden.R;

import com.bumptech.glide.Glide;

/**
 * The lint check is suppressed because the page index comes in through a constructor argument, not
 * through a Bundle of arguments.
 */
@SuppressLint("ValidFragment")
public class GiftFragment extends Fragment {

    int wizard_page_position =0;

    public GiftFragment(int wizard_page_position)
    {
        this.wizard_page_position = wizard_page_position;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gift_fragment, container, false);
        ImageView imageView = view.findViewById(R.id.imagePage1);

        // The page index starts at zero but the drawable names start at 1, so page 0 loads gift1
        // and page 2 loads gift3.
        Glide.with(this)
                .load(getResources().getIdentifier("gift" + (wizard_page_position + 1), "drawable", getActivity().getPackageName()))
                .thumbnail(0.01f)
                .into(imageView);

       return view;
    }

}
