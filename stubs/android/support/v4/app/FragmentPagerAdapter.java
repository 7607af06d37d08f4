// Stand-in for the support library's FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter): pages are fragments added to the pager through the fragment manager.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment for a page. */
    public abstract Fragment getItem(int position);

    /** Reuses the fragment the manager already holds for this page (kept or restored), else adds a new one. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // Each page's transaction is committed and run at once here, unlike the support library,
        // which gathers them into one transaction and commits it in finishUpdate.
        run(transaction);
        return fragment;
    }

    /** A page that leaves the pager keeps its fragment, detached. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        run(manager.beginTransaction().detach((android.app.Fragment) object));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }

    final void run(FragmentTransaction transaction) {
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }
}
