/*
 * Supplies ViewPager pages straight from the Gymster application object: page n is its fragment at
 * index n, and the page count follows the size of its fragment list each time it is asked.
 */
package com.cynorex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cynorex.Gymster;

/**
 * Pages through the fragments held by the application.
 */
public class GymsterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Kept only to reach the application object in the constructor.
     */
    private Context context = null;
    private Gymster gymster = null;

    public GymsterPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.gymster = (Gymster) this.context.getApplicationContext();
    }

    @Override
    public Fragment getItem(int position) {
        return this.gymster.getFragment(position);
    }

    @Override
    public int getCount() {
        return this.gymster.getFragments().size();
    }
}
