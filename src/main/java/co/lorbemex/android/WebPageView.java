package co.lorbemex.android;

/**
 * The FAQ web page screen as its presenter (SplashPresenter) drives it; it also reports whether
 * the page has loaded.
 */
public interface WebPageView extends SendStatusView {
    boolean isUrlLoaded();
}
