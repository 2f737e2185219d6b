/*
 * Chooses the QrCodeState from an ActionInfo and its zone services, checked in a fixed order. A
 * null action hides the code, and a must-print-permit service wins even when a number exists. A
 * missing identifier number hides the code; otherwise the number is shown with optional styles.
 */
package app.qrcode

import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.ZoneServices

object QrCodeStateMapper {
    fun fromActionInfo(actionInfo: ActionInfo?, zoneServices: List<ZoneServices>): QrCodeState {
        if (actionInfo == null) return QrCodeState.Hidden

        val printRequiredService = zoneServices
            .find { it.code == ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT }
        if (printRequiredService != null) {
            return QrCodeState.PrintRequired
        }

        val entityNumber = actionInfo.identifier?.number ?: return QrCodeState.Hidden

        // Only the first service of each code counts, and a service with a null value adds no
        // style, so the set may be empty.
        val styles = mutableSetOf<QrCodeStyle>().apply {
            zoneServices
                .find { it.code == ZoneServices.ZoneServicesCode.TRAFFIC_HEX }
                ?.value?.let {
                    add(QrCodeStyle.TrafficHex(it))
                }

            zoneServices
                .find { it.code == ZoneServices.ZoneServicesCode.TRAFFIC_NAME }
                ?.value?.let { code ->
                    add(QrCodeStyle.TrafficName(code))
                }
        }

        return QrCodeState.QRCode(
            number = entityNumber,
            style = styles
        )
    }
}
