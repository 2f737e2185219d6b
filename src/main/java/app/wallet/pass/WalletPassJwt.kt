/*
 * Builds the JSON body of a wallet save request for a parking pass. buildPass writes its inputs
 * into shared companion fields and then creates an instance. The instance's template reads those
 * fields at construction, so they must be set first. Issuer id, class suffix and pass id persist
 * between calls, and a blank argument keeps the previous value. Each call also rebuilds the
 * header, the detail rows and the barcode section.
 */
package app.wallet.pass

import java.util.Date
import java.util.UUID

class WalletPassJwt {
    /**
     * Interpolated once per instance from the companion fields. "iat" is whole seconds, so a
     * Date().time of 12_345 ms gives 12. barcodeSection carries its own trailing comma, so when it
     * is empty, "textModulesData" follows the background color directly.
     */
    private val json = """
    {
      "iss": "${issuerEmail}",
      "aud": "google",
      "typ": "savetowallet",
      "iat": ${Date().time / 1000},
      "origins": [],
      "payload": {
        "genericObjects": [
          {
            "id": "${issuerId}.${passIdSuffix}",
            "classId": "${issuerId}.${passClassSuffix}",
            "genericType": "GENERIC_TYPE_UNSPECIFIED",
            "logo": {
                "sourceUri": {
                    "uri": "https://lh3.googleusercontent.com/BwSs3Ac5OeoxU95jbTAOlULfJYuYPeT5FuVnvpzt2YaMRqOX6pOQHUcJF2bFuy5Xwwc",
                    "description": ""
                },
                "contentDescription": {
                    "defaultValue": {
                        "language": "en",
                        "value": ""
                    }
                }
            },
            "cardTitle": {
              "defaultValue": {
                "language": "en-US",
                "value": "Parking at ${parkingLocation}"
              }
            },
            "header": {
              "defaultValue": {
                "language": "en-US",
                "value": "${headerText}"
              }
            },
            "subheader": {
              "defaultValue": {
                "language": "en-US",
                "value": "Start Time"
              }
            },
            "logo": {
              "sourceUri": {
                "uri": "https://lh3.googleusercontent.com/BwSs3Ac5OeoxU95jbTAOlULfJYuYPeT5FuVnvpzt2YaMRqOX6pOQHUcJF2bFuy5Xwwc",
                "description": ""
              }
            },
            "hexBackgroundColor": "${backgroundColor}",
            ${barcodeSection}
            "textModulesData": [
              ${textModules}
            ]
          }
        ]
      }
    }
    """.trimIndent()

    companion object {
        private var issuerEmail =
            "wallet-issuer@issuer-project.example"

        private var issuerId = "YOUR_WALLET_ISSUER_ID"
        private var passClassSuffix = "prod-pass-v1"
        // Set randomly when the class loads. The default newPassId in buildPass replaces it with a
        // fresh UUID on each call.
        private var passIdSuffix = UUID.randomUUID().toString()

        private var parkingLocation = ""
        private var headerText = ""
        private var backgroundColor = "#1FA846"
        private var textModules = ""
        private var barcodeSection = ""

        // Escapes characters that would end or break a JSON string value
        private fun escapeJson(value: String): String =
            value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")

        private fun rowJson(header: String, body: String, id: String): String = """
              {
                "header": "${escapeJson(header)}",
                "body": "${escapeJson(body)}",
                "id": "${id}"
              }
            """.trimIndent()

        // The trailing comma lets this fragment sit directly before "textModulesData" in the
        // template.
        private fun barcodeJson(value: String): String = """
                "barcode": {
                    "type": "QR_CODE",
                    "value": "${escapeJson(value)}",
                    "alternateText": "${escapeJson(value)}"
                },
            """.trimIndent()


        fun buildPass(
            newIssuerId: String = issuerId,
            newPassClassId: String = passClassSuffix,
            newPassId: String = UUID.randomUUID().toString(),
            parkingLocation: String,
            address: String?,
            barcodeValue: String,
            startTime: String,
            endTime: String,
            detailLocation: String?,
            detailLabel: String?
        ): String {
            // A blank value leaves the earlier stored value in place, and that value also applies
            // to later calls.
            if (newIssuerId.isNotBlank()) {
                issuerId = newIssuerId
            }
            if (newPassClassId.isNotBlank()) {
                passClassSuffix = newPassClassId
            }
            if (newPassId.isNotBlank()) {
                passIdSuffix = newPassId
            }
            // The qualifier is needed because the parameter shadows the companion field of the
            // same name.
            this@Companion.parkingLocation = escapeJson(parkingLocation)
            // The start time is shown as the pass header, under the fixed "Start Time" subheader.
            headerText = escapeJson(startTime)
            textModules = buildDetailRows(
                address = address,
                detailLocation = detailLocation,
                detailLabel = detailLabel,
                endTime = endTime
            )
            // A blank value clears barcodeSection, so a barcode from an earlier call does not
            // carry over.
            if (barcodeValue.isNotBlank()) {
                barcodeSection = barcodeJson(barcodeValue)
            } else {
                barcodeSection = ""
            }
            // The instance is created only after every field is set, because its template reads
            // them during construction.
            return WalletPassJwt().json
        }

        // Rows are joined by commas, and "End Time" is always appended last with no comma, so the
        // array has no trailing comma. With a null address, label "Level" and location "B2", the
        // output is row2 ("Level at", "B2") and then row3.
        private fun buildDetailRows(
            address: String?,
            detailLocation: String?,
            detailLabel: String?,
            endTime: String,
        ): String {
            val result = StringBuilder()
            address?.let { addr ->
                result.append(rowJson("Address", addr, "row1"))
                result.append(",")
            }
            appendOptionalRow(result, detailLocation, detailLabel)
            result.append(rowJson("End Time", endTime, "row3"))
            return result.toString()
        }

        private fun appendOptionalRow(
            result: StringBuilder,
            detailLocation: String?,
            detailLabel: String?,
        ) {
            // The branch order matters. When both values are present they are combined into one
            // row. When only one is present it becomes the body under an empty header. When
            // neither is present, nothing is appended.
            when {
                !detailLabel.isNullOrBlank() && !detailLocation.isNullOrBlank() -> {
                    result.append(rowJson("$detailLabel at", detailLocation!!, "row2"))
                    result.append(",")
                }

                !detailLabel.isNullOrBlank() -> {
                    result.append(rowJson("", detailLabel!!, "row2"))
                    result.append(",")
                }

                !detailLocation.isNullOrBlank() -> {
                    result.append(rowJson("", detailLocation!!, "row2"))
                    result.append(",")
                }
            }
        }

    }

}
