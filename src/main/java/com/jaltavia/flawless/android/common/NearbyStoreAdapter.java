/*
 * Binds a list of stores to grid or list rows showing each store's image, name, address, phone and
 * either its distance or a pulsing check-in button. The store's showCheckin flag picks between
 * those last two. Each bind cancels any animator the reused holder kept from its previous store
 * before possibly starting a new one. Taps on a row and taps on its check-in area go through one
 * click handler to the two methods of NearbyStoreListener, with the store at the holder's current
 * position.
 */
package com.jaltavia.flawless.android.common;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.model.Store;

import java.text.DecimalFormat;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of nearby stores
 */
public class NearbyStoreAdapter extends RecyclerView.Adapter {
    private static final String TAG = NearbyStoreAdapter.class.getSimpleName();

    private NearbyStoreListener listener;
    /**
     * The list passed to the constructor is held as is; the row count and click lookups read it
     * directly.
     */
    private List<Store> items;

    public NearbyStoreAdapter(List<Store> items, NearbyStoreListener listener) {
        super();
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_stores, parent, false);
        return new NearbyStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        NearbyStoreViewHolder castHolder = ((NearbyStoreViewHolder) holder);
        Store item = items.get(i);
        // A reused holder stops the pulse its last store started.
        if (castHolder.checkInAnimator != null) {
            castHolder.checkInAnimator.cancel();
        }

        Glide.with(holder.itemView.getContext())
                .load(item.image)
                .centerCrop()
                .into(castHolder.storeIcon);

        castHolder.nameView.setText(item.name);

        // For a store with street1 "1 Main St", city "Springfield", state "IL" and zip "62701",
        // this gives "1 Main St" on one line and "Springfield, IL 62701" on the next.
        String address = item.street1 + "\n" + item.city + ", " + item.state + " " + item.zip;
        castHolder.addressView.setText(address);

        // A null or empty phone hides the view with GONE, so the row takes no space for it.
        if (item.phone == null || item.phone.equals("")) {
            castHolder.phoneView.setVisibility(View.GONE);
        } else {
            castHolder.phoneView.setVisibility(View.VISIBLE);
            castHolder.phoneView.setText(item.phone);
        }

        if (item.showCheckin) {
            castHolder.checkInLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the distance view's space in the layout while the
            // check-in button shows.
            castHolder.distanceView.setVisibility(View.INVISIBLE);

            Context context = castHolder.itemView.getContext();
            // The animator drives the image's colorFilter between colorAccent and
            // colorAccentLight. ArgbEvaluator blends the two colors channel by channel instead of
            // treating them as plain integers.
            ObjectAnimator anim = ObjectAnimator.ofInt(castHolder.checkInIcon, "colorFilter", ContextCompat.getColor(context, R.color.colorAccent), ContextCompat.getColor(context, R.color.colorAccentLight));
            anim.setDuration(1000);
            anim.setEvaluator(new ArgbEvaluator());
            // Infinite repeats in REVERSE mode give a pulse of 1000 ms toward the light color and
            // 1000 ms back, with no end.
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.start();
            // The animator is kept in the holder so the next bind of this holder can cancel it.
            castHolder.checkInAnimator = anim;
        } else {
            castHolder.checkInLayout.setVisibility(View.INVISIBLE);
            castHolder.distanceView.setVisibility(View.VISIBLE);
            if (item.distance != null) {
                // The "#.##" pattern keeps at most two decimals and drops trailing zeros. For
                // example, 12.5 gives "12.5 m" and 3.456 gives "3.46 m".
                DecimalFormat df = new DecimalFormat("#.##");
                String distance = df.format(item.distance) + " m";
                castHolder.distanceView.setText(String.valueOf(distance));
            } else {
                // A null distance clears any text left behind by the holder's previous store.
                castHolder.distanceView.setText(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class NearbyStoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView storeIcon;
        TextView nameView;
        TextView addressView;
        TextView phoneView;
        TextView distanceView;
        LinearLayout checkInLayout;
        ImageView checkInIcon;
        /**
         * Set only while the holder shows a check-in row; it is cancelled at the start of the next
         * bind.
         */
        ObjectAnimator checkInAnimator;

        public NearbyStoreViewHolder(View v) {
            super(v);

            storeIcon = (ImageView) v.findViewById(R.id.nearbyStoreIconImageView);
            nameView = (TextView) v.findViewById(R.id.nearbyStoreNameTextView);
            addressView = (TextView) v.findViewById(R.id.nearbyStoreAddressTextView);
            distanceView = (TextView) v.findViewById(R.id.nearbyStoreDistanceTextView);
            checkInLayout = (LinearLayout) v.findViewById(R.id.nearbyStoreCheckInLayout);
            checkInIcon = (ImageView) v.findViewById(R.id.nearbyStoreCheckInImageView);
            phoneView = (TextView) v.findViewById(R.id.nearbyStorePhoneNumberTextView);

            v.setOnClickListener(this);
            // The whole row and the check-in area share this holder as their click listener, and
            // onClick tells them apart by the view.
            checkInLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == this.itemView) {
                // getAdapterPosition gives the item's current position in the adapter, so the
                // store matches what the row now shows.
                listener.onStoreClick(items.get(getAdapterPosition()));
            } else if (v == checkInLayout) {
                listener.onCheckInClick(items.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Implemented by the screen that owns the list to react to a row tap or a check-in tap.
     */
    public interface NearbyStoreListener {
        public void onStoreClick(Store store);

        public void onCheckInClick(Store store);
    }
}
