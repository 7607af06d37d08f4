// Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter): the pager calls the shortened names, which fall back to the real-named methods simple adapters override.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    ViewPager pager;

    /** Page count. */
    public int c() {
        return getCount();
    }

    public int getCount() {
        throw new UnsupportedOperationException("Override c() or getCount()");
    }

    /** instantiateItem. */
    public Object a(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** destroyItem. */
    public void a(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** setPrimaryItem: told which page is current. */
    public void b(ViewGroup container, int position, Object object) {
    }

    /** isViewFromObject. */
    public boolean a(View view, Object object) {
        return isViewFromObject(view, object);
    }

    public boolean isViewFromObject(View view, Object object) {
        throw new UnsupportedOperationException("Override a(View, Object) or isViewFromObject");
    }

    /** getItemPosition: POSITION_NONE makes the pager rebuild its pages on e(). */
    public int d() {
        return POSITION_UNCHANGED;
    }

    /** notifyDataSetChanged. */
    public void e() {
        if (pager != null) {
            pager.dataChanged();
        }
    }
}
