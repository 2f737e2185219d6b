package io.mitavik.repo.vehicles.models

import io.mitavik.api.shared.models.vehicle.Vehicle

// Placeholder vehicle with all default values, used as a spacer.
class Spacer: Vehicle()
