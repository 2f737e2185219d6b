/*
 * Packages a fixed set of zone, callback and state arguments into a two-argument function object,
 * so the same renderVehicleSection call can be repeated with identical inputs. Only the Composer
 * and Integer change between calls; every other value is a final field set once by the
 * constructor.
 */
package io.mitavik.ondemand.creation.components;

import androidx.compose.runtime.Composer;

import io.mitavik.ondemand.creation.CreationError;
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OnDemandCreationLambda1 implements Function2 {
  public final List zones;
  public final Integer selectedZoneId;
  public final ZoneType zoneType;
  public final Function2 content;
  public final Function0 onBack;
  public final Function0 onNext;
  public final CreationError state;
  public final boolean enabled;
  public final int mode;

  public OnDemandCreationLambda1(List zones, Integer selectedZoneId, ZoneType zoneType, Function2 content, Function0 onBack, Function0 onNext, CreationError state, boolean enabled, int mode) {

    this.zones = zones;
    this.selectedZoneId = selectedZoneId;
    this.zoneType = zoneType;
    this.content = content;
    this.onBack = onBack;
    this.onNext = onNext;
    this.state = state;
    this.enabled = enabled;
    this.mode = mode;
  }

  @Override
  public final Object invoke(Object param1, Object param2) {

    // Casts the two call arguments to Composer and Integer, so any other non-null argument types
    // raise ClassCastException before renderVehicleSection runs.
    OnDemandCreationComponentsKt.renderVehicleSection(this.zones, this.selectedZoneId, this.zoneType, this.content, this.onBack, this.onNext, this.state, this.enabled, ((Composer) param1), ((Integer) param2));
    // Any result of renderVehicleSection is discarded, and Unit.INSTANCE is returned as the
    // function's result.
    return Unit.INSTANCE;
  }
}
