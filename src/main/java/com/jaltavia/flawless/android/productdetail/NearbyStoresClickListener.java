/*
 * Opens NearbyStoresActivity when the nearby-stores button is tapped; the intent carries no extras
 * about the current product.
 */
package com.jaltavia.flawless.android.productdetail;

import android.content.Intent;
import android.view.View;

final class NearbyStoresClickListener implements View.OnClickListener {
    private final ProductDetailFragment fragment;

    NearbyStoresClickListener(ProductDetailFragment productDetailFragment) {
        fragment = productDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.l(), NearbyStoresActivity.class);
        fragment.startActivity(intent);
    }

}
