/*
 * Serves an ordered set of fragments and tab titles to a FragmentPagerAdapter. addFragment appends
 * to both lists together, so index i of each belongs to the same page, and the page count is the
 * number of fragments added.
 */
package de.bellerel.captaincart.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager mgr) { super(mgr); }
    public void addFragment(Fragment fragment, String title) { fragments.add(fragment); titles.add(title); }
    @Override public CharSequence getPageTitle(int position) { return titles.get(position); }
    @Override public Fragment getItem(int position) { return fragments.get(position); }
    @Override public int getCount() { return fragments.size(); }

}
