/*
 * Supplies fragments to a ViewPager. Live fragments are kept in a list indexed by adapter
 * position, and saved fragment states in a list indexed by getRealPosition, so a page that maps to
 * the same real page can start from the state a destroyed fragment left. instantiateItem,
 * destroyItem and setPrimaryItem queue adds, removals and lifecycle caps on one shared
 * FragmentTransaction, which is opened when first needed and committed right away in finishUpdate.
 * saveState and restoreState carry both lists across a state save. The behavior mode chooses
 * between capping pages that are not current at STARTED and the older user-visible-hint flags.
 */
package com.ai.photoart.fx.ui.common;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.ai.photoart.effects.StringDecoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * PagerAdapter that keeps one fragment and its saved state per position and removes
 * fragments from the {@link FragmentManager} when they are destroyed.
 * <p>
 * Subclasses implement {@link #getItem(int)} and {@link #getRealPosition(int)}.
 */
@Deprecated
public abstract class FragmentLoopPagerAdapter extends PagerAdapter {

    private static final String LOG_TAG = StringDecoder.decode("", "");
    private static final boolean DEBUG = false;

    /**
     * The primary fragment is marked with {@link Fragment#setUserVisibleHint(boolean)}
     * whenever it changes.
     *
     * @see #BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     */
    @Deprecated
    public static final int BEHAVIOR_SET_USER_VISIBLE_HINT = 0;

    /**
     * Only the current fragment will transition to {@link Lifecycle.State#RESUMED}.
     * All non-current Fragments will only be {@link Lifecycle.State#STARTED}.
     *
     * @see #BEHAVIOR_SET_USER_VISIBLE_HINT
     */
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;

    @SuppressWarnings("deprecation")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(
            value = {
                    BEHAVIOR_SET_USER_VISIBLE_HINT,
                    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            }
    )
    private @interface BehaviorMode {}

    private final FragmentManager fragmentManager;
    private final int behavior;
    /**
     * Shared by all calls between startUpdate and finishUpdate; null means nothing is pending.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Stops a finishUpdate call made during a commit from committing again.
     */
    private boolean isCommitting;
    /**
     * Indexed by real position; gaps hold null.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by adapter position; null marks a page that was destroyed or never created.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentPrimaryItem = null;

    /**
     * Constructor for {@link FragmentLoopPagerAdapter} that sets the fragment manager for the adapter.
     * This is the equivalent of calling {@link #FragmentLoopPagerAdapter(FragmentManager, int)} and
     * passing in {@link #BEHAVIOR_SET_USER_VISIBLE_HINT}.
     *
     * @param fm fragment manager that will interact with this adapter
     */
    @Deprecated
    public FragmentLoopPagerAdapter(@NonNull FragmentManager fm) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * Maps an adapter position to the position used for saved fragment state.
     *
     * @param position the adapter position
     *
     * @return the real position of the item
     */
    public abstract int getRealPosition(int position);

    @NonNull
    public abstract Fragment getItem(int position);

    /**
     * Constructor for {@link FragmentLoopPagerAdapter} that allows the use of the behavior
     * mode flags.
     *
     * @param fm fragment manager that will interact with this adapter
     * @param behavior determines if only current fragments are in Lifecycle.State#RESUMED.
     */
    public FragmentLoopPagerAdapter(@NonNull FragmentManager fm, @BehaviorMode int behavior) {
        this.fragmentManager = fm;
        this.behavior = behavior;
    }


    /**
     * Reads the fragments list at the real position. If a fragment there is still added, the new
     * fragment starts from that fragment's current state; otherwise it uses the saved state for
     * the real position, if any. Example: when getRealPosition maps 7 to 2 and page 2 is live,
     * page 7 opens with page 2's state. This must run before the fragment is added, since
     * setInitialSavedState throws on a fragment that is already added.
     */
    public void restoreItemState(int position, Fragment fragment) {
        position = getRealPosition(position);
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null && f.isAdded()) {
                fragment.setInitialSavedState(fragmentManager.saveFragmentInstanceState(f));
                return;
            }
        }
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        int realPosition = getRealPosition(position);
        // Pads with nulls so that set can reach realPosition.
        while (savedStates.size() <= realPosition) {
            savedStates.add(null);
        }
        // A fragment that was never added has no state to save, so null is stored, which clears
        // any older state for that real page.
        savedStates.set(realPosition, fragment.isAdded()
                ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);

        // Only queued here; the removal takes effect in finishUpdate.
        currentTransaction.remove(fragment);
        if (fragment.equals(currentPrimaryItem)) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // A call made while a commit runs skips committing, but it still drops the transaction
        // reference.
        if (currentTransaction != null) {
            if (!isCommitting) {
                try {
                    isCommitting = true;
                    // Commits right away, and allowing state loss means it does not throw after
                    // the host's state has been saved.
                    currentTransaction.commitNowAllowingStateLoss();
                } finally {
                    isCommitting = false;
                }
            }
            currentTransaction = null;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.
        if (fragments.size() > position) {
            // A cached fragment is returned without opening a transaction.
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);

        // The state is restored before the add below, while the fragment is still new.
        restoreItemState(position, fragment);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // New pages start hidden from the options menu and, in hint mode, marked not visible;
        // setPrimaryItem turns these on for the current page.
        fragment.setMenuVisibility(false);
        if (behavior == BEHAVIOR_SET_USER_VISIBLE_HINT) {
            fragment.setUserVisibleHint(false);
        }
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);

        // In resume-only mode each new page is capped at STARTED until setPrimaryItem raises the
        // current one to RESUMED.
        if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A view belongs to a page only if it is that fragment's own root view, so this is false
        // until the fragment has created its view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        // Both lists are rebuilt from the bundle. The saved-state array fills savedStates in
        // order, and each key with the fragment prefix maps back to a fragment through the
        // FragmentManager.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray(StringDecoder.decode("", ""));
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key: keys) {
                if (key.startsWith(StringDecoder.decode("", ""))) {
                    // The key's text after its first character is read as the adapter position,
                    // matching the keys saveState writes. A non-numeric remainder makes parseInt
                    // throw NumberFormatException.
                    int position = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (fragments.size() <= position) {
                            fragments.add(null);
                        }
                        // Restored fragments stay hidden from the menu until setPrimaryItem picks
                        // one.
                        f.setMenuVisibility(false);
                        fragments.set(position, f);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returns null when there are no saved states and no added fragments.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray(StringDecoder.decode("", ""), fss);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // Only added fragments are stored, since putFragment needs the fragment to belong to
            // this FragmentManager.
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Each key is a fixed prefix plus the adapter index, which restoreState parses
                // back.
                String key = StringDecoder.decode("", "") + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Runs only when the current page changes. The old page drops to STARTED or has its hint
        // set to false, the new one rises to RESUMED or has its hint set to true, and both menu
        // flags flip.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    // Lifecycle caps go into the pending transaction, opened here if needed, and
                    // take effect in finishUpdate.
                    if (currentTransaction == null) {
                        currentTransaction = fragmentManager.beginTransaction();
                    }
                    currentTransaction.setMaxLifecycle(currentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    currentPrimaryItem.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    /**
     * The container must have an id, because instantiateItem adds each fragment into it by
     * container.getId().
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Ensures that the container is a proper state to perform a transaction
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException(StringDecoder.decode("", "")
                    + this + StringDecoder.decode("", ""));
        }
    }

}
