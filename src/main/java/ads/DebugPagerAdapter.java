/*
 * Backs a debug view pager with five fragments. Each fragment is created on its first request and
 * kept in a FragmentCache, so later requests for that position return the same instance. getItem
 * holds the mapping from position to fragment; getFragment and getPageTitle both go through it, so
 * asking for a title can build and cache a page.
 */
package ads;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calldorado.android.Logger;

import com.calldorado.android.ui.debugDialogItems.debugFragments.AdFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.NetworkLogFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.ServerFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.SettingsFragment;
import com.calldorado.android.ui.debugDialogItems.debugFragments.StatsFragment;

public class DebugPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = "PCG";
	/**
	 * Created per adapter, so each adapter instance keeps its own set of pages.
	 */
	private FragmentCache fragmentCache;

	public DebugPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
		fragmentCache = new FragmentCache();
	}

	/**
	 * Same as getItem, but typed to DebugFragment so callers can reach debug-fragment members
	 * without casting.
	 */
	public DebugFragment getFragment(int position) {
		return getItem(position);
	}

	@Override
	public DebugFragment getItem(int position) {
		if (fragmentCache.hasPosition(position)) {
			Logger.d(TAG, "Fragment exists, returning it");
			return fragmentCache.get(position);
		} else {
			Logger.d(TAG, "Fragment does not exists, making new");
			DebugFragment fragment = null;
			// Positions 0 to 4 match getCount; a new page needs a case here and a higher count
			// there.
			switch (position) {
				case 0: {
					fragment = SettingsFragment.newInstance();
					break;
				}

				case 1: {
					fragment = AdFragment.newInstance();
					break;
				}

				case 2: {
					fragment = ServerFragment.newInstance();
					break;
				}

				case 3: {
					fragment = StatsFragment.newInstance();
					break;
				}

				case 4: {
					fragment = NetworkLogFragment.newInstance();
					break;
				}

			}
			// A position outside 0 to 4 reaches here with fragment still null, and that null is
			// cached and returned.
			fragmentCache.add(fragment);
			return fragment;
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getItem(position).getTitle();
	}

	@Override
	public int getCount() {
		// Fixed at five, matching the switch cases in getItem.
		return 5;
	}
}
