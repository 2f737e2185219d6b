/*
 * Listener that is handed one menu list response per event.
 */
package co.lorbemex.android;

public interface EventListener2 {

    void onEvent(MenuLoadTask.MenuListResponse response);

}
