/*
 * Feeds a pager with fragments and tab titles from a list of ViewPagerItem that the caller may
 * change. After notifyDataSetChanged, the pager asks getItemPosition about each fragment it holds,
 * and any fragment no longer in the list is queued as stale. finishUpdate then removes the queued
 * fragments from the FragmentManager in one transaction and forgets their ids. getItemId gives
 * each fragment instance its own number, so a new fragment at an old position gets a new id rather
 * than the old one.
 */
package com.cylarex.materialdesignlibrary.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.cylarex.materialdesignlibrary.models.ViewPagerItem;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages and tab titles from a list of ViewPagerItem; changes to the list show after
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private final List<ViewPagerItem> mViewPagerItems;
	private final FragmentManager mFragmentManager;
	private final List<Fragment> mStaleFragments = new ArrayList<Fragment>();
	/**
	 * Keyed by instance, not equals(), so two distinct fragments always get separate ids.
	 */
	private final Map<Fragment, Long> mItemIds = new IdentityHashMap<Fragment, Long>();
	/**
	 * Starts at 0 and only grows; an id is never handed out twice, even after its fragment is
	 * removed.
	 */
	private long mNextItemId;

	public ViewPagerAdapter(FragmentManager fragmentManager, List<ViewPagerItem> viewPagerItems) {
		super(fragmentManager);
		mFragmentManager = fragmentManager;
		mViewPagerItems = viewPagerItems;
	}

	@Override
	public int getItemPosition(Object object) {
		for (ViewPagerItem item : mViewPagerItems) {
			// Reference comparison: the same fragment object must still be in the list to keep its
			// place.
			if (item.getFragment() == object) {
				return POSITION_UNCHANGED;
			}
		}
		// Example: the list was [A, B] and is now [A, C]; B is not found, so it is queued here and
		// C is later created through getItem.
		mStaleFragments.add((Fragment) object);
		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// The pager's own pending transaction is committed first; stale removals follow in a
		// separate one.
		super.finishUpdate(container);
		if (!mStaleFragments.isEmpty()) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			for (Fragment fragment : mStaleFragments) {
				transaction.remove(fragment);
				mItemIds.remove(fragment);
			}
			mStaleFragments.clear();
			transaction.commitAllowingStateLoss();
			// Runs the removal now, so the next instantiateItem cannot find a stale fragment still
			// attached.
			mFragmentManager.executePendingTransactions();
		}
	}

	/**
	 * One id per fragment, so a fragment replaced at a position is not found again by its tag.
	 */
	@Override
	public long getItemId(int position) {
		Fragment fragment = getItem(position);
		Long id = mItemIds.get(fragment);
		if (id == null) {
			// Example: A asks first and gets 0, B gets 1; once B is replaced by C, C gets 2.
			id = mNextItemId++;
			mItemIds.put(fragment, id);
		}
		return id;
	}

	@Override
	public Fragment getItem(int position) {
		return mViewPagerItems.get(position).getFragment();
	}

	@Override
	public int getCount() {
		return mViewPagerItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mViewPagerItems.get(position).getTitle();
	}
}
