package com.valratix.viewtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter of the tab screens. Subclasses build each tab's fragment in createItem; the
 * fragments the pager holds at the moment can be read back with getItemAt.
 */
public abstract class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    /**
     * Builds the fragment of the tab at position.
     */
    protected abstract Fragment createItem(int position);

    /**
     * The fragment of the tab at position while the pager holds it, else null.
     */
    public Fragment getItemAt(int position) {
        return pages.get(position);
    }
}
