/*
 * Supplies a ViewPager with three tutorial pages, each an inflated layout whose image is chosen by
 * position. instantiateItem adds the page to the container and returns that same view as the
 * page's key. This is what lets isViewFromObject compare by identity and lets destroyItem remove
 * the view it is handed.
 */
package com.jaltavia.flawless.android.match;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltavia.flawless.android.R;

/**
 * Pager adapter that provides the image for each swipable tutorial screen.
 *
 */
public final class SearchTutorialPagerAdapter extends PagerAdapter
{
    private Context context;


    public SearchTutorialPagerAdapter(final Context c)
    {
        super();
        context = c;
    }


    @Override
    public final Object instantiateItem(final ViewGroup container, final int position)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without attaching, then added once, explicitly, below; attaching
        // here as well would add it twice.
        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_search_tutorial_screen, container, false);

        final ImageView imageView = (ImageView) layout.findViewById(R.id.search_tutorial_imageview);
        switch (position)
        {
            case 0 : {
                imageView.setImageResource(R.drawable.take_a_photo);
                break;
            }
            case 1 : {
                imageView.setImageResource(R.drawable.picture_to_palette);
                break;
            }
            case 2 : {
                imageView.setImageResource(R.drawable.shop_by_color);
                break;
            }
            // Any position above 2 falls back to the first image, though getCount of 3 means the
            // pager only asks for positions 0 to 2.
            default :
                imageView.setImageResource(R.drawable.take_a_photo);
                break;
        }

        container.addView(layout);
        return layout;
    }


    @Override
    public final int getCount()
    {
        return 3;
    }


    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object view)
    {
        container.removeView((View) view);
    }


    @Override
    public final boolean isViewFromObject(final View view, final Object object)
    {
        // The key is the page view itself, so identity is the match.
        return view == object;
    }
}
