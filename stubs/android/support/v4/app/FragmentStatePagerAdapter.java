// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app.FragmentStatePagerAdapter): like FragmentPagerAdapter, but a page that leaves the pager drops its fragment.
package android.support.v4.app;

import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment without saving its state, unlike the support library, which
        // restores that state when the page comes back.
        run(manager.beginTransaction().remove((android.app.Fragment) object));
    }
}
