package co.lorbemex.android;

public interface MarkerInterface22 {
}
