/*
 * Shows favorite zones as a vertical list and opens the zone screen when one is tapped.
 * onCreateView inflates and stores the binding. onViewCreated builds the adapter with this
 * fragment as its listener, attaches it to the RecyclerView, then asks parkViewModel for favorites
 * through a callback. On success the list is filtered, sorted and passed to the adapter; taps come
 * back through onClick.
 */
package net.cytenix.parkmobilev2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentFavoritesListBinding
import app.ui2.navigateToDirections
import com.mitavik.android.client.NavigationDirections
import com.mitavik.android.client.api.GallaRo
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import io.mitavik.api.shared.models.zone.Zone
import zone.search.SearchZoneItem
import zone.search.SearchItemsAdapter
import viewholders.SearchResultsContract

@StabilityInferred(0)
public class FavoritesListFragment(
) : AppBaseFragment(), SearchResultsContract.SearchResultsListener {
    /**
     * Assigned in onViewCreated only when context is non-null; the binding block reads it next, so
     * a missing context leaves it unset and that read throws.
     */
    lateinit var searchItemsAdapter: SearchItemsAdapter

    override fun onClick(zone: Zone) {
        // The zone is stored in parkViewModel before the navigation call runs.
        parkViewModel.setZone(zone)
        findNavController().navigateToDirections(
            NavigationDirections.actionGlobalGallaRo())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in the field so onViewCreated can reach recyclerView.
        return FragmentFavoritesListBinding.inflate(inflater)
            .apply { binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            searchItemsAdapter = SearchItemsAdapter(this, it)
        }
        binding.run {
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = searchItemsAdapter
        }

        parkViewModel.getFavoriteZones(object : MitaVikRepo.Companion.FavoriteZonesCallback {
            override fun onError(errorMessage: String) {
            }

            override fun onSuccess(favorites: List<GallaRo>) {
                // An empty result leaves the adapter's items unchanged.
                if (favorites.isNotEmpty()) {
                    // Drops favorites whose zone or signageCode is null, then sorts by description
                    // with nulls first; for example "Lot B" and "Lot A" become "Lot A", "Lot B".
                    val searchItems = favorites.filter {
                        it.zone?.signageCode != null
                    }.sortedWith(compareBy { it.description }).map {
                        SearchZoneItem(it.zone, it.description)
                    }
                    searchItemsAdapter.setPrimaryItems(searchItems)
                }
            }
        })
    }

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentFavoritesListBinding

}
