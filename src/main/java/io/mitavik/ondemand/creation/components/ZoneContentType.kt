package io.mitavik.ondemand.creation.components

import app.zone.SignageZone

// Default content type for zone list items: none.
val ZoneContentType: (SignageZone) -> Nothing? = { null }
