/*
 * Receives each CircleView on the main thread, as set by observeOn in PaletteGenerateListener, and
 * adds it both to the fragment's circles list and to its frame layout. When the list reaches
 * MAX_CIRCLES, the progress dialog closes and the find-colors button and title are revealed. A
 * null result or an error closes the dialog and shows an error toast instead.
 */
package com.jaltavia.flawless.android.match;

import android.widget.Toast;

import com.jaltavia.flawless.android.R;
import com.jaltavia.flawless.android.helpers2.ViewAnimator;

import rx.SingleSubscriber;

final class ColorCircleSubscriber extends SingleSubscriber<CircleView>
{
    final PaletteResultFragment fragment;

    ColorCircleSubscriber(final PaletteResultFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final CircleView colorCircle)
    {
        if (colorCircle != null)
        {
            fragment.circles.add(colorCircle);
            fragment.paletteFrameLayout.addView(colorCircle);
            // The check is for equality, so the reveal happens once, on the fifth circle, which is
            // the fifth success to arrive in any order.
            if (fragment.circles.size() == PaletteResultFragment.MAX_CIRCLES)
            {
                fragment.dismissProgressDialog();
                ViewAnimator.show(fragment.findColorsButton);
                ViewAnimator.show(fragment.titleTextView);
            }
        } else {
            fragment.dismissProgressDialog();
            final Toast toast = Toast.makeText(fragment.l(), fragment.a(R.string.toast_palette_circle_error), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public final void onError(final Throwable error)
    {
        // A failure in the scan lands here, so the dialog opened in setPaletteImage does not stay
        // up.
        fragment.dismissProgressDialog();
        final Toast toast = Toast.makeText(fragment.l(),
            fragment.a(R.string.toast_palette_circle_error),
            Toast.LENGTH_LONG);
        toast.show();
    }
}
