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
      * Created once per adapter; createFragment builds a fresh fragment of the matching type
      * for each position.
      */
     val fragments: List<Fragment> = listOf(OnboardingFirstFragment(), OnboardingSecondFragment(), OnboardingThirdFragment())

    /**
     * Function that returns the fragment of a section
     * @param position is the position of the section user is currently on
     */
    override fun createFragment(position: Int): Fragment {
        // Position must be below getItemCount, otherwise the list lookup throws.
        return when (position) {
            0 -> OnboardingFirstFragment()
            1 -> OnboardingSecondFragment()
            2 -> OnboardingThirdFragment()
            else -> fragments[position]
        };
    }

    /**
     * Function that returns the amount of tabs that are set
     */
    override fun getItemCount(): Int {
        return fragments.size;
    }
}
