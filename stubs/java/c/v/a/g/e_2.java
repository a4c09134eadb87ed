// Stand-in for QMUI arch's QMUIFragmentPagerAdapter (shrunk name c.v.a.g.e_2; arch is not served): androidx FragmentPagerAdapter, only the current page resumed.
package c.v.a.g;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class e_2 extends FragmentPagerAdapter {

    public e_2(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** createFragment */
    public abstract QMUIFragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
