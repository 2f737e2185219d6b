/*
 * An empty class implementing P0_2, with no fields or methods of its own.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.P0_2;

final class NoOpChecker implements P0_2 {}
