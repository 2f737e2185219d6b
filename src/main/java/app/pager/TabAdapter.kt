package app.pager

import app.onboarding.OnboardingFirstFragment
import app.onboarding.OnboardingSecondFragment
import app.onboarding.OnboardingThirdFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Adapter that configures the sections
 *
 * @param fa The activity hosting the pager
 * @see androidx.fragment.app.Fragment
 * @see androidx.viewpager2.adapter.FragmentStateAdapter
 */
class TabAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

     /**
      * Created once per adapter; createFragment returns these same instances, so the adapter never
      * builds a fresh fragment for a position.
      */
     val fragments: List<Fragment> = listOf(OnboardingFirstFragment(), OnboardingSecondFragment(), OnboardingThirdFragment())

    /**
     * Function that returns the fragment of a section
     * @param position is the position of the section user is currently on
     */
    override fun createFragment(position: Int): Fragment {
        // Position must be below getItemCount, otherwise the list lookup throws.
        return fragments[position];
    }

    /**
     * Function that returns the amount of tabs that are set
     */
    override fun getItemCount(): Int {
        return fragments.size;
    }
}
