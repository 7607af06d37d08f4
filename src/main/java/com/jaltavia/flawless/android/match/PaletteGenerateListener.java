package com.jaltavia.flawless.android.match;

import android.support.v7.d.b_2;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Single;

/**
 * Orders the palette swatches, makes sure the vibrant swatch is among the first five, then
 * computes one circle per swatch in the background.
 */
final class PaletteGenerateListener implements b_2.c_2
{
    final PaletteResultFragment fragment;

    PaletteGenerateListener(final PaletteResultFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void a(final b_2 palette)
    {
        // If found swatches, show in UI
        if (palette != null)
        {
            List<b_2.d> swatchList = palette.a();

            // Sort swatches by population
            List<b_2.d> newList = new ArrayList<b_2.d>(swatchList);
            Collections.sort(newList, new Comparator<b_2.d>() {

               @Override
               public int compare(b_2.d swatch1, b_2.d swatch2) {
                  // Descending by c(): a swatch with c() of 300 sorts ahead of one with 120.
                  return swatch2.c() - swatch1.c();
               }
            });
            
            
            // Check to see if our most vibrant swatch is in the set (if any.)  Otherwise swap it out with the least popular
            b_2.d vibrantSwatch = palette.b();
            
            if (vibrantSwatch != null) {
                boolean vibrantIsInSet = false;
            
                // Only the first five entries are checked, the ones that become circles. Entries
                // match on equal a() values.
                for (int i=0; i<PaletteResultFragment.MAX_CIRCLES && i<newList.size(); i++) {
                    b_2.d swatch = newList.get(i);
                    if (swatch != null) {
                        if (swatch.a() == vibrantSwatch.a()) {
                           vibrantIsInSet = true;
                           break;
                        }
                    }
                }
            
                if (vibrantIsInSet == false) {
                   // Replaces index 4, the last swatch shown.
                   newList.set(PaletteResultFragment.MAX_CIRCLES-1, vibrantSwatch);
                }
            }
                    
            Log.e(PaletteResultFragment.TAG, "drawColorCircle(): got swatch List size = " + newList.size()); 
            // Each circle is computed on its own, so the order of fragment.circles follows
            // completion, not this sorted order.
            for (int i = 0; i < PaletteResultFragment.MAX_CIRCLES && i < newList.size(); i++)
            {   
                final int color = newList.get(i).a();

                fragment.addSubscription(Single
                    .fromCallable(new ColorCircleCallable(fragment, color))
                    .subscribeOn(rx.g.a_2.c())
                    .observeOn(rx.a.b.a_2.a())
                    .subscribe(new ColorCircleSubscriber(fragment)));
                
                Log.e(PaletteResultFragment.TAG, "done drawCircle()");
            }
            
            
        }

    }
}
