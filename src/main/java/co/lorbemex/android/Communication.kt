/*
 * Holds the fields shared by chat and call records, filled from serialized JSON keys, and derives
 * values from them such as menu labels, a default feedback config and whether cobrowse is enabled.
 * copyFrom updates one instance from another, carrying over only part of the fields.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.commons.domain.agent.Agent
import co.lorbemex.android.commons.domain.agent.VirtualAgent
import co.lorbemex.android.commons.libs.uson.SerializedName

/**
 * Contains common fields for Chat/Call communications.
 *
 */
abstract class Communication {
    @SerializedName("id")
    var id = 0
        private set

    @SerializedName("end_user")
    var endUser: EndUser? = null
        private set

    @SerializedName("agent")
    var agent: Agent? = null
        private set

    @SerializedName("menus")
    private var menus: Array<IdNameItem>? = null

    @SerializedName("features")
    private var rawFeatures: List<String>? = null

    @SerializedName("device")
    private var device: DeviceRegistration? = null

    @SerializedName("csat_settings")
    var csatSetting: FeedbackConfig? = null

    @SerializedName("survey_enabled")
    var surveyEnabled: Boolean? = null
        private set

    @SerializedName("lang")
    var language: String? = null
        private set

    @SerializedName("virtual_agent")
    var virtualAgent: VirtualAgent? = null
        private set

    @SerializedName("all_virtual_agents")
    private val virtualAgents: List<VirtualAgent> = emptyList()

    /**
     * Creates FeedbackConfig(true) on first read when none was deserialized and stores it in
     * csatSetting, so later reads return that same instance.
     */
    val csatSettings: FeedbackConfig
        get() {
            if (csatSetting == null) {
                csatSetting = FeedbackConfig(true)
            }
            return csatSetting!!
        }

    fun setId(id: Int) {
        this.id = id
    }

    /**
     * Uses only the first menu; a null or empty array gives 0.
     */
    val menuId: Int
        get() = menus?.firstOrNull()?.id ?: 0

    val menuName: String
        get() = menus?.firstOrNull()?.name ?: ""

    /**
     * Menus named "Billing" and "Refunds" give "Billing / Refunds"; a null or empty array gives an
     * empty string.
     */
    val menuNames: String
        get() {
            return if (menus != null && menus!!.isNotEmpty()) {
                return menus!!.joinToString(separator = " / ") { it.name }
            } else ""
        }

    /**
     * Feature strings that FeatureType.findByValue cannot match are dropped by mapNotNull, so
     * unknown or missing features simply report no cobrowse.
     */
    fun hasCobrowseFeature(): Boolean {
        val features = rawFeatures
                ?.mapNotNull { s -> s.let { FeatureType.findByValue(it) } }
                ?.toList() ?: emptyList()
        return features.contains(FeatureType.COBROWSE)
    }

    abstract fun getStatusText(): String?

    abstract fun getChannelName(): String

    /**
     * Copies id, end user, agent, menus and raw features; csat settings, survey flag, language and
     * device are left as they were.
     */
    fun copyFrom(communication: Communication) {
        id = communication.id
        endUser = communication.endUser
        agent = communication.agent
        menus = communication.menus
        rawFeatures = communication.rawFeatures

        // An existing virtual agent is kept; otherwise the first entry with status "connected" is
        // taken from this object's own all_virtual_agents list, or null if none matches.
        virtualAgent = if (virtualAgent != null) virtualAgent else {
            virtualAgents.firstOrNull {
                it.status == "connected"
            }
        }
    }
}
