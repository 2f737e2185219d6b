/*
 * Holds a message with a value type and mode code, a raw value and payload, two U0_2 lists, an
 * S0_2 field and several optional nested sub-messages. Each sub-message getter returns a shared
 * default when its field is null, while its has method tests one bit of bitField0. The z method
 * dispatches on an integer code to read or set the initialization flag, create an instance or
 * builder, return DEFAULT_INSTANCE, or pass field data with both validators to M0_2.v.
 */
package barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.M0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.S0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.U0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.X_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.t1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

import java.util.List;

public final class BarcodeMessage extends M0_2 implements t1_2 {

  static final BarcodeMessage DEFAULT_INSTANCE;

  /**
   * Starts at 2; z with code 1 returns it, and any code other than 1, 3, 4, 5 or 6 overwrites it
   * with 0 when param1 is null and 1 otherwise.
   */
  private byte memoizedIsInitialized = 2;
  /**
   * Presence bits for optional sub-messages, for example 0x10 for scanSettings, 0x20 for
   * detectorInfo, 0x40 for locationInfo, up to 0x1000 for trackingInfo.
   */
  private int bitField0;

  private int valueType;
  private zzdb payload;
  private Identifier2 scanSettings;
  private String rawValue;
  U0_2 entries;
  private GeoPoint detectorInfo;
  private int modeCase;
  private ExtraInfo extraInfo;
  private S0_2 codes;
  private String label;
  private U0_2 tags;
  private boolean enabled;
  private TextPair sensorInfo;
  private TextEntry limitsInfo;
  private ContactInfo zoneInfo;
  private X_2 locationInfo;
  private zzdb defaultPayload;
  private BarcodeInfo regionInfo;
  private BarcodeResult formatHint;
  private Details trackingInfo;
  private double zoomLevel;

  private BarcodeMessage() {
    payload = zzdb.b;
    this.rawValue = "";
    entries = M0_2.s();
    codes = M0_2.r();
    this.label = "";
    tags = M0_2.s();
    this.enabled = true;
    // defaultPayload starts as the very same zzdb object as payload.
    defaultPayload = payload;
  }

  // Replaces the entry at the given index, copying the list first if it is immutable.
  static void setEntry(BarcodeMessage message, int index, BarcodeEntry value) {
    // getClass on a null value throws NullPointerException, so a null entry is rejected before the
    // list is touched.
    value.getClass();
    U0_2 list = message.entries;
    if (!list.zzc()) {
      message.entries = M0_2.t(list);
    }
    message.entries.set(index, value);
  }

  public int getModeNumber() {
    // For example, if ModeType.forNumber(modeCase) gives 0 the method returns 1; any nonzero code
    // passes through unchanged.
    int i = ModeType.forNumber(this.modeCase);
    return i == 0 ? 1 : i;
  }

  public zzdb getPayload() {
    return payload;
  }

  public int getEntryCount() {
    return entries.size();
  }

  public Identifier2 getScanSettings() {
    // Falls back to a shared default when unset, so callers never get null; hasScanSettings tells
    // an unset field from a default one.
    Identifier2 settings = scanSettings;
    return settings == null ? Identifier2.getDefaultInstance() : settings;
  }

  public GeoPoint getDetectorInfo() {
    GeoPoint result = detectorInfo;
    return result == null ? GeoPoint.getDefaultInstance() : result;
  }

  public TextPair getSensorInfo() {
    TextPair result = sensorInfo;
    return result == null ? TextPair.getDefaultInstance() : result;
  }

  public String getRawValue() {
    return rawValue;
  }

  public List getEntries() {
    return entries;
  }

  public TextEntry getLimitsInfo() {
    TextEntry result = limitsInfo;
    return result == null ? TextEntry.getDefaultInstance() : result;
  }

  public ContactInfo getZoneInfo() {
    ContactInfo result = zoneInfo;
    return result == null ? ContactInfo.getDefaultInstance() : result;
  }

  public X_2 getLocationInfo() {
    X_2 result = locationInfo;
    // Unlike the other getters, the fallback here comes from X_2.B() rather than a
    // getDefaultInstance method.
    return result == null ? X_2.B() : result;
  }

  public BarcodeInfo getRegionInfo() {
    BarcodeInfo result = regionInfo;
    return result == null ? BarcodeInfo.getDefaultInstance() : result;
  }

  public BarcodeResult getFormatHint() {
    BarcodeResult result = formatHint;
    return result == null ? BarcodeResult.getDefaultInstance() : result;
  }

  public Details getTrackingInfo() {
    Details result = trackingInfo;
    return result == null ? Details.getDefaultInstance() : result;
  }

  public boolean hasFormatHint() {
    return (bitField0 & 0x800) != 0;
  }

  public boolean hasScanSettings() {
    return (bitField0 & 0x10) != 0;
  }

  public boolean hasTrackingInfo() {
    return (bitField0 & 0x1000) != 0;
  }

  public boolean hasDetectorInfo() {
    return (bitField0 & 0x20) != 0;
  }

  public boolean hasRegionInfo() {
    return (bitField0 & 0x400) != 0;
  }

  public boolean hasLocationInfo() {
    return (bitField0 & 0x40) != 0;
  }

  public boolean hasSensorInfo() {
    return (bitField0 & 0x80) != 0;
  }

  public boolean hasZoneInfo() {
    return (bitField0 & 0x200) != 0;
  }

  public boolean hasLimitsInfo() {
    return (bitField0 & 0x100) != 0;
  }

  public int getTypeNumber() {
    int code = ValueType.forNumber(valueType);
    return code == 0 ? 1 : code;
  }

  @Override
  protected final Object z(
      int switchCode, Object param1, Object param2) {
    // Codes are shifted down by one, so switchCode 1 reads the flag, 4 builds a new message, 5 a
    // LocationBuilder and 6 returns DEFAULT_INSTANCE.
    switch (switchCode - 1) {
      case 0:
        return (byte) memoizedIsInitialized;
      case 2:
        return M0_2.v(
            DEFAULT_INSTANCE,
            "",
            new Object[] {
              "",
              "",
              ModeValidator.INSTANCE,
              "",
              "",
              "",
              OptionValidator.INSTANCE,
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              BarcodeEntry.class,
              "",
              "",
              BarcodeEntry.class,
              "",
              "",
              "",
              "",
              "",
              "",
              "",
              ""
            });
      case 3:
        return new BarcodeMessage();
      case 4:
        return new LocationBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Every unlisted code, including 2, lands here and sets the flag from param1 alone.
        if ((param1 == null)) memoizedIsInitialized = (byte) 0;
        else memoizedIsInitialized = (byte) 1;
        return null;
    }
  }


  static {
    // Runs once when the class loads; the instance must exist before z can use it for codes 3 or
    // 6.
    BarcodeMessage defaultInstance = new BarcodeMessage();
    DEFAULT_INSTANCE = defaultInstance;
    M0_2.x(BarcodeMessage.class, defaultInstance);
  }
}
