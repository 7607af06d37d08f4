package com.jaltavia.flawless.android.match;

import android.support.v7.graphics.Palette;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Orders the palette swatches, makes sure the vibrant swatch is among the first five, then
 * computes one circle per swatch in the background.
 */
final class PaletteGenerateListener implements Palette.PaletteAsyncListener
{
    final PaletteResultFragment fragment;

    PaletteGenerateListener(final PaletteResultFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public final void onGenerated(final Palette palette)
    {
        // If found swatches, show in UI
        if (palette != null)
        {
            List<Palette.Swatch> swatchList = palette.getSwatches();

            // Sort swatches by population
            List<Palette.Swatch> newList = new ArrayList<Palette.Swatch>(swatchList);
            Collections.sort(newList, new Comparator<Palette.Swatch>() {

               @Override
               public int compare(Palette.Swatch swatch1, Palette.Swatch swatch2) {
                  // Descending by population: a swatch of 300 pixels sorts ahead of one of 120.
                  return swatch2.getPopulation() - swatch1.getPopulation();
               }
            });
            
            
            // Check to see if our most vibrant swatch is in the set (if any.)  Otherwise swap it out with the least popular
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            
            if (vibrantSwatch != null) {
                boolean vibrantIsInSet = false;
            
                // Only the first five entries are checked, the ones that become circles. Entries
                // match on equal getRgb() values.
                for (int i=0; i<PaletteResultFragment.MAX_CIRCLES && i<newList.size(); i++) {
                    Palette.Swatch swatch = newList.get(i);
                    if (swatch != null) {
                        if (swatch.getRgb() == vibrantSwatch.getRgb()) {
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
                final int color = newList.get(i).getRgb();

                fragment.addSubscription(Single
                    .fromCallable(new ColorCircleCallable(fragment, color))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ColorCircleSubscriber(fragment)));
                
                Log.e(PaletteResultFragment.TAG, "done drawCircle()");
            }
            
            
        }

    }
}
