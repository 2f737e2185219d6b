/*
 * Holds two Point2 values and five strings that all start empty, read only through getters; each
 * point getter returns Point2's default instance when its field is unset, so neither returns null
 * for a missing point. Its z dispatcher reports a fixed initialized flag, builds the schema from
 * eight empty strings, and creates new instances or BoundingBoxBuilder objects, all tied to the
 * one static defaultInstance.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;

public final class BarcodeInfo extends M0_2 implements t1_2 {
  private int bitField0;
  private Point2 pointB;
  private Point2 pointA;
  private String title = "";
  private String subtitle = "";
  private String summary = "";
  private String note = "";
  private String rawValue = "";
  static final BarcodeInfo defaultInstance = new BarcodeInfo();

  private BarcodeInfo() {}

  public static BarcodeInfo getDefaultInstance() {
    return defaultInstance;
  }

  // 0: is-initialized flag, 2: schema info, 3: new instance, 4: new builder, 5: default instance
  @Override
  protected final Object z(int methodToInvoke, Object arg0, Object arg1) {
    // One is subtracted first. A call with methodToInvoke 1 reaches case 0, and a call with 5 gets
    // a new BoundingBoxBuilder. An unlisted index, such as 2, returns null, and no stored state
    // changes.
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[] { "", "", "", "", "", "", "", "" };
        String info = "";
        return M0_2.v(defaultInstance, info, objects);
      case 3:
        return new BarcodeInfo();
      case 4:
        return new BoundingBoxBuilder(null);
      case 5:
        return defaultInstance;
      default:
        return null;
    }
  }

  static {
    M0_2.x(BarcodeInfo.class, defaultInstance);
  }

  public final Point2 getPointB() {
    Point2 point2 = pointB;
    return ((point2 == null) ? Point2.getDefaultInstance() : point2);
  }

  public final Point2 getPointA() {
    Point2 point2 = pointA;
    return ((point2 == null) ? Point2.getDefaultInstance() : point2);
  }

  public final String getTitle() {
    return title;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final String getSummary() {
    return summary;
  }

  public final String getNote() {
    return note;
  }

  public final String getRawValue() {
    return rawValue;
  }
}
