/*
 * Opens the results screen for a tapped discover category. The category goes into the launch
 * intent under "flawless.category", and DiscoverCategoryResultsActivity reads it back under that
 * key. On Lollipop and later, the header image is shared with the new screen through a scene
 * transition. Earlier versions start the activity with no animation options.
 */
package com.jaltavia.flawless.android.discover;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.discover.adapters.DiscoverAdapter;
import com.jaltavia.flawless.android.model.LayoutCollection;

final class CategoryClickListener implements DiscoverAdapter.OnItemClickListener {

    private final DiscoverSectionFragment discoverSectionFragment;

    CategoryClickListener(final DiscoverSectionFragment fragment) {
        discoverSectionFragment = fragment;
    }

	@Override
	public void onItemClick(LayoutCollection category,
			DiscoverAdapter.SectionViewHolder holder) {
		Intent startIntent = new Intent(discoverSectionFragment.l(),
                DiscoverCategoryResultsActivity.class);

        startIntent.putExtra("flawless.category", category);

        // Launch animation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Both the image and the title get transition names, but only the image is paired in
            // the options below. So only the image takes part in the shared-element transition.
            holder.imageView.setTransitionName(discoverSectionFragment.a(R.string.trans_category_item));
            holder.nameView.setTransitionName(discoverSectionFragment.a(R.string.trans_category_title));
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(discoverSectionFragment.l(),
                    new Pair<View, String>(holder.imageView,
                            discoverSectionFragment.l().getString(
                                    R.string.trans_category_item)));

            discoverSectionFragment.startActivity(startIntent, options.toBundle());

        } else {
            discoverSectionFragment.startActivity(startIntent);
        }
	}
}
