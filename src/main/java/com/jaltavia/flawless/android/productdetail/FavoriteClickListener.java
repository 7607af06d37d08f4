/*
 * Handles taps on the favorite button by loading the animated drawable for the opposite like state
 * and passing it, with the product, to toggleLike; the fragment also goes in as the LikeCallback
 * whose onLiked and onUnliked reload the product.
 */
package com.jaltavia.flawless.android.productdetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jaltavia.flawless.android.R;

final class FavoriteClickListener implements View.OnClickListener {
    final ProductDetailFragment fragment;

    FavoriteClickListener(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        // A liked product gets the unlike animation and an unliked one the like animation, since
        // the tap flips the state; index 1 below is the top slot set here.
        if(fragment.product.isLiked){
            fragment.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.avd_favorites_unlike, 0, 0);
        } else {
            fragment.favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.avd_favorites_like, 0, 0);
        }
        Drawable drawable = fragment.favoriteButton.getCompoundDrawables()[1];
        fragment.toggleLike(fragment.product, drawable, fragment);
    }

}
