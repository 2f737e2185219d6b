// Stand-in for MaterialCamera's capture screen for legacy cameras (see CaptureActivity): same
// behaviour, a separate class because the SDK picks one of the two by device.
package co.lorbemex.android.libs.materialcamera

class CaptureActivity2 : CaptureActivity()
