/*
 * Open Gson model of a venue event, covering identity, type, sale window, parking window, event
 * times and flags. Every field is nullable so that absent JSON keys leave null. venueId, startAt,
 * parkingStartAt and parkingStopAt are open for subclasses. The id, name, eventType, selling times
 * and workflowState are public. The rest are private, and nothing in this class reads them.
 */
package io.mitavik.api.shared.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class VenueEvent : Serializable {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    private var description: String? = null

    @Expose
    @SerializedName("detailed_description")
    private var detailedDescription: String? = null

    @Expose
    @SerializedName("slug")
    private var slug: String? = null

    @Expose
    @SerializedName("venue_id")
    open var venueId: Int? = null

    @Expose
    @SerializedName("event_type_id")
    private var eventTypeId: Int? = null

    @Expose
    @SerializedName("event_type")
    var eventType: EventType? = null

    @Expose
    @SerializedName("permit_location_flag")
    private var permitLocationFlag: String? = null

    /**
     * Times stay as raw strings; this class does no parsing.
     */
    @Expose
    @SerializedName("start_at")
    open var startAt: String? = null

    @Expose
    @SerializedName("stop_at")
    private var stopAt: String? = null

    @Expose
    @SerializedName("created_at")
    private var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    private var updatedAt: String? = null

    @Expose
    @SerializedName("start_selling_at")
    var startSellingAt: String? = null

    @Expose
    @SerializedName("stop_selling_at")
    var stopSellingAt: String? = null

    @Expose
    @SerializedName("parking_start_at")
    open var parkingStartAt: String? = null

    @Expose
    @SerializedName("parking_stop_at")
    open var parkingStopAt: String? = null

    @Expose
    @SerializedName("use_venue_products")
    private var useVenueProducts: Boolean? = null

    @Expose
    @SerializedName("tbd")
    private var tbd: Boolean? = null

    /**
     * Typed Any, so Gson stores whatever JSON shape arrives, such as a string, number or map.
     */
    @Expose
    @SerializedName("tbd_type")
    private var tbdType: Any? = null

    @Expose
    @SerializedName("use_single_barcode")
    private var useSingleBarcode: Any? = null

    @Expose
    @SerializedName("is_multi_segment")
    private var isMultiSegment: Boolean? = null

    /**
     * Kept as the raw JSON string, with no set of allowed states enforced here.
     */
    @Expose
    @SerializedName("workflow_state")
    var workflowState: String? = null

}
