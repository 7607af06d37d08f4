// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.b.y): pages are fragments added to the pager through the fragment manager.
package android.support.v4.b;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class y extends PagerAdapter {
    final FragmentManager manager;

    public y(u manager) {
        this.manager = manager.manager;
    }

    /** getItem: the fragment for a page. */
    public abstract p a(int position);

    /** Reuses the fragment the manager already holds for this page (kept or restored), else adds a new one. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = a(position);
            transaction.add(container.getId(), fragment, tag);
        }
        run(transaction);
        return fragment;
    }

    /** A page that leaves the pager keeps its fragment, detached. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        run(manager.beginTransaction().detach((Fragment) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    final void run(FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
