package discounts.di

import io.mitavik.features.discounts.network.shared.AddDiscountResultType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * Zone discounts (the discounts link app://discounts.example/zone?internalZoneCode=… opens the add-promo screen,
 * which calls this repository): a code claimed in its own zone is listed there, one for another zone is claimed
 * but flagged, an unknown one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountRepoTest {
    @get:Rule val stand = ManageBackendRule()

    @Test
    fun zoneCodesAreClaimedCheckedAndListed() = runBlocking {
        val repo = DiscountProvider.provideDiscountRepo(stand.context)
        assertEquals(AddDiscountResultType.AddedInvalidForZone, repo.addPromoCodeFromZone("OD-1001", "garage2").addDiscountStatus)
        assertEquals(AddDiscountResultType.Added, repo.addPromoCodeFromZone("OD-1002", "WELCOME5").addDiscountStatus)
        assertEquals(AddDiscountResultType.Invalid, repo.addPromoCodeFromZone("OD-1002", "NOPE").addDiscountStatus)
        assertEquals(listOf("GARAGE2", "WELCOME5"), repo.getDiscountsForZone("OD-1002").map { it.promoCode })
        assertEquals(listOf("WELCOME5"), repo.getDiscountsForZone("OD-1001").map { it.promoCode })
    }
}
