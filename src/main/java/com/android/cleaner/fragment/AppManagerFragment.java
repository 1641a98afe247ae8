/*
 * Builds a two-tab screen for app management. onCreateView inflates the layout, recolors the host
 * activity's status bar, fills a ViewPager with the installed-app and system-app fragments, and
 * then links a TabLayout to it. The inner adapter keeps two parallel lists, pages and titles,
 * which addFragment grows together, so page i and its tab title share index i. The pages go
 * through the child fragment manager, so they belong to this fragment rather than to the activity.
 */
package com.android.cleaner.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.monstudio.cleaner.R;

import java.util.ArrayList;
import java.util.List;

public class AppManagerFragment extends Fragment  {

    View rootView;
    ViewPager viewPager;

    public AppManagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_manager, container, false);

        // The window belongs to the host activity, so these flag and color changes outlast this
        // screen until something else resets them.
        Window window = getActivity().getWindow();

        // A status bar color set while the translucent-status flag is on does not show, so the
        // flag is cleared first; that flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // setStatusBarColor takes effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added
        // just above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbar_color_blue));
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.container);
        setupViewPager(viewPager);

        // setupWithViewPager builds its tabs from the adapter's page count and titles, which is
        // why setupViewPager runs first.
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    /**
     * The order of the addFragment calls fixes the tab order: installed apps at position 0 and
     * system apps at 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        AppPagerAdapter adapter = new AppPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new InstalledAppFragment(),getString(R.string.lbl_installed_app));
        adapter.addFragment(new SystemAppFragment(),getString(R.string.lbl_system_app));
        viewPager.setAdapter(adapter);
    }

    /**
     * FragmentStatePagerAdapter may destroy pages that scroll off screen and save their state, but
     * the instances stay held in this list, so getItem hands back the same object every time.
     */
    class AppPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        AppPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Both lists must grow in step; a title without a fragment, or a fragment without a title,
         * would put getPageTitle and getItem out of step or out of range.
         */
        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
