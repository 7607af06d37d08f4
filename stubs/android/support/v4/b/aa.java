// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.b.aa): like y, but a page that leaves the pager drops its fragment.
package android.support.v4.b;

import android.app.Fragment;
import android.view.ViewGroup;

public abstract class aa extends y {

    public aa(u manager) {
        super(manager);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        run(manager.beginTransaction().remove((Fragment) object));
    }
}
