/*
 * Binds product items into grid cards that show an image, name, price and a favorite heart. The
 * heart's look follows the item's nullable isLiked value: null hides it, true shows the tinted
 * like drawable, false the unlike one. A tap on the heart swaps the drawable at once and passes
 * the item and holder to ProductListener.onFavoriteClick. A tap anywhere else on the card goes to
 * onProductClick.
 */
package com.jaltavia.flawless.android.common;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.model.ProductBase;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ProductBase}.
 */
public class ProductAdapter extends RecyclerView.Adapter {
    private static final String TAG = ProductAdapter.class.getSimpleName();

    private ProductListener listener;
    /**
     * Package-private so ProductResultFragment can append pages to it and clear it directly,
     * calling notifyDataSetChanged itself.
     */
    List<ProductBase> items;

    public ProductAdapter(List<ProductBase> items, ProductListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_result_image, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final ProductViewHolder productHolder = (ProductViewHolder) holder;

        final ProductBase item = items.get(i);

        String imageUrl;
        try {
            // The first image is used. If images is null or empty, the exception is caught,
            // logged, and an empty URL is loaded instead, which leaves the placeholder showing.
            imageUrl = item.images.get(0);
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder() Could not get product image in adapter");
            imageUrl = "";
        }
        // Set the text
        productHolder.nameView.setText(item.productName);
        productHolder.priceView.setText(item.priceFormatted);

        // INVISIBLE keeps the heart's space so card layouts stay aligned whether or not a liked
        // state is known.
        if (item.isLiked == null) {
            productHolder.favoritesIcon.setVisibility(View.INVISIBLE);
        } else {
            productHolder.favoritesIcon.setVisibility(View.VISIBLE);
            if (item.isLiked) {
                productHolder.favoritesIcon.setImageDrawable(ContextCompat.getDrawable(productHolder.imageView.getContext(), R.drawable.avd_favorites_like));
            } else {
                productHolder.favoritesIcon.setImageDrawable(ContextCompat.getDrawable(productHolder.imageView.getContext(), R.drawable.avd_favorites_unlike));
            }
            // The tint is applied to the drawable just set, accent for liked and
            // inline_action_icon for not liked, so the color matches the state.
            Drawable topDrawable = productHolder.favoritesIcon.getDrawable();
            if (item.isLiked) {
                topDrawable.setTint(ContextCompat.getColor(productHolder.imageView.getContext(), R.color.colorAccent));
            } else {
                topDrawable.setTint(ContextCompat.getColor(productHolder.imageView.getContext(), R.color.inline_action_icon));
            }
        }

        // dontAnimate skips Glide's crossfade. The placeholder shows while the image loads and
        // stays if the URL is empty.
        Glide.with(productHolder.imageView.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.lipstick_placeholder)
                .centerCrop()
                .dontAnimate()
                .listener(new RequestListener() {
                    // Name, price and favorite icon are set above, whether or not the image loads.
                    @Override
                    public boolean onResourceReady(Object resource) {
                        // Returning false lets Glide put the image into the view itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e) {
                        // Returning false lets Glide handle the failure itself, so the view keeps
                        // its placeholder.
                        return false;
                    }
                })
                .into(productHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Public, along with favoritesIcon, so listeners receiving the holder can reach these
         * views.
         */
        public View cardView;
        ImageView imageView;
        TextView nameView, priceView;
        FrameLayout favoritesLayout;
        public ImageView favoritesIcon;

        public ProductViewHolder(View v) {
            super(v);

            cardView = v.findViewById(R.id.productCardView);
            imageView = (ImageView) v.findViewById(R.id.productImageView);
            nameView = (TextView) v.findViewById(R.id.productNameTextView);
            priceView = (TextView) v.findViewById(R.id.productPriceTextView);
            favoritesLayout = (FrameLayout) v.findViewById(R.id.productFavoritesLayout);
            favoritesIcon = (ImageView) v.findViewById(R.id.productFavoritesImageView);

            favoritesLayout.setOnClickListener(this);
            // The heart area and the whole card share one click listener; onClick checks which
            // view was tapped.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.e(TAG, "onClick()");
            if (v == this.favoritesLayout) {
                Log.e(TAG, "onClick() favoritesLayout");
                // A null liked state hides the icon, so the tap has nothing to toggle.
                if (items.get(getAdapterPosition()).isLiked == null) {
                    return;
                }
                // The drawable is switched to the opposite state before the listener runs. The
                // item's isLiked is not changed here; the holder is passed on so the listener can
                // act on the card.
                if (items.get(getAdapterPosition()).isLiked) {
                    favoritesIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.avd_favorites_unlike));
                } else {
                    favoritesIcon.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.avd_favorites_like));
                }
                listener.onFavoriteClick(items.get(getAdapterPosition()), this);
            } else {
                Log.e(TAG, "onClick() rest of card");
                // Any tap that is not on the heart area opens the product through the listener.
                listener.onProductClick(items.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Implemented by the screen hosting the grid to open a product or toggle its favorite state.
     */
    public interface ProductListener {
        public void onProductClick(ProductBase product);

        public void onFavoriteClick(ProductBase product, ProductViewHolder holder);
    }
}
