/*
 * Supplies the pages of a header image slider. instantiateItem inflates a page, loads a header
 * drawable into it and adds it to the pager's container, and destroyItem removes it again. The
 * page count is ImageLength plus one, which gives four pages.
 */
package anime.puzzle.com.narutoshippuden.Fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import anime.puzzle.com.narutoshippuden.R;

import com.bumptech.glide.Glide;

public class ImageSlideAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    public ImageSlideAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is fetched from the system service on every page creation and kept in the
        // field.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_main_layout,container,false);

        ImageView imageView = view.findViewById(R.id.imageslid);

        // The page position is shifted by one to match the drawable names: position 0 loads
        // header1 and position 3 loads header4.
        Glide.with(context)
                .load(context.getResources().getIdentifier("header" + (position + 1), "drawable", context.getPackageName()))
                .thumbnail(0.01f)
                .centerCrop()
                .into(imageView);

        // The page must be added to the container here; the returned view is the key that
        // isViewFromObject and destroyItem receive later.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key is the page view itself, so this is an identity comparison.
        return view == ((LinearLayout)object);
    }

    @Override
    public int getCount() {
        // 3 + 1 gives four pages, positions 0 to 3, which matches header1 to header4.
        return ImageLength() + 1;
    }

    public int ImageLength() {
        return 3;
    }
}
