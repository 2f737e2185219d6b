/*
 * Holds one lazily created idling resource that every caller of getResource shares.
 */
package app.testing.idling

object IdlingResources {

    private val sharedResource: IdlingStateResource by lazy { createResource() }

    private fun createResource(): IdlingStateResource = IdlingStateResource()

    fun getResource(): IdlingStateResource = sharedResource
}
