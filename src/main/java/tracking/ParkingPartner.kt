/*
 * A closed set of partner identifiers that serve as analytics event values. Each one wraps a fixed
 * lowercase, hyphen-separated string. A sealed hierarchy lets a `when` over partners be
 * exhaustive. Adding a partner means adding one data object with its own unique string.
 */
package tracking

import analytics.events.EventValue

sealed class ParkingPartner(
  override val value: String,
) : EventValue {
  /**
   * HyphenatedNameFormatter.formatEnumName would render this value as "Acme Us".
   */
  data object AcmeUS : ParkingPartner("acme-us")
  data object AcmeUSRidgeline : ParkingPartner("acme-us-ridgeline")
  data object AcmeUSMaplegate : ParkingPartner("acme-us-maplegate")
  data object AcmeUSHarborview : ParkingPartner("acme-us-harborview")
  data object AcmeUSLakeshore : ParkingPartner("acme-us-lakeshore")
  data object AcmeUSSunvalley : ParkingPartner("acme-us-sunvalley")
  data object AcmeUSBaytown : ParkingPartner("acme-us-baytown")
  data object AcmeUSRivertown : ParkingPartner("acme-us-rivertown")
  data object AcmeUSPrairieton : ParkingPartner("acme-us-prairieton")
  data object AcmeUSCoastline : ParkingPartner("acme-us-coastline")
  data object AcmeUSFieldbrook : ParkingPartner("acme-us-fieldbrook")
  data object AcmeUSStonebridge : ParkingPartner("acme-us-stonebridge")
  data object AcmeUSCurbside : ParkingPartner("acme-us-curbside")
}
