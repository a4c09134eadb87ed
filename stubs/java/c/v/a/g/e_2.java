// Stand-in for QMUI arch's QMUIFragmentPagerAdapter (shrunk name c.v.a.g.e_2; arch is not served): androidx FragmentPagerAdapter telling
// its pages of their visibility through setUserVisibleHint, as the app's lazy loading (LazyLoadDelegate) expects.
package c.v.a.g;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class e_2 extends FragmentPagerAdapter {

    public e_2(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /** createFragment */
    public abstract QMUIFragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
