package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Utility class for fragments
 */
public final class FragmentUtils {

    /**
     * Replace fragment
     *
     * @param fromFragment from Fragment
     * @param toFragment   to Fragment
     * @param tag          fragment tag
     */
    public static void replaceFragment(@NonNull UjetBaseFragment fromFragment, @NonNull UjetBaseFragment toFragment, @Nullable String tag) {
        FragmentManager manager = fromFragment.getFragmentManager();
        // commitAllowingStateLoss lets the replace run after state is saved, at the risk of losing
        // it on restore.
        if (fromFragment.isAdded() && manager != null) {
            manager.beginTransaction()
                    .replace(R.id.fragment_container, toFragment, tag)
                    .addToBackStack(fromFragment.getTag())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Clear the back stack and replace fragment
     *
     * @param fromFragment from Fragment
     * @param toFragment   to Fragment
     * @param tag          fragment tag
     */
    public static void replaceFragmentAndClearBackStack(@NonNull UjetBaseFragment fromFragment, @NonNull UjetBaseFragment toFragment, @Nullable String tag) {
        FragmentManager manager = fromFragment.getFragmentManager();
        if (fromFragment.isAdded() && manager != null) {
            if (manager.getBackStackEntryCount() > 0) {
                // popBackStackImmediate runs synchronously, so the stack is empty before the new
                // transaction begins.
                manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            manager.beginTransaction()
                    .replace(R.id.fragment_container, toFragment, tag)
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Returns true, if activity has no SDK fragments at all
     *
     * @param activity Activity
     * @return boolean value
     */
    public static boolean hasNoUjetFragments(@NonNull AppCompatActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.getClass().getName().startsWith("co.lorbemex.android.")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replace fragment
     *
     * @param activity Support Activity
     * @param fragment UjetBaseFragment to show
     * @param tag      Fragment tag
     */
    public static void showFragment(@NonNull AppCompatActivity activity, UjetBaseFragment fragment, String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction tx = manager.beginTransaction();
        List<Fragment> fragments = manager.getFragments();

        // remove all SDK related fragments
        for (Fragment item : fragments) {
            if (item.getClass().getName().startsWith("co.lorbemex.android.")) {
                tx.remove(item);
            }
        }
        // The removal is committed separately before the replace, and both are skipped once the
        // manager is destroyed.
        if (!manager.isDestroyed()) {
            tx.commitAllowingStateLoss();
            tx = manager.beginTransaction();
            tx.replace(R.id.fragment_container, fragment, tag);
            tx.addToBackStack(null).commitAllowingStateLoss();
        }
    }

}
