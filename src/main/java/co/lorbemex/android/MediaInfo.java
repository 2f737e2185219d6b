/*
 * Exposes a media entry's photo and video counts, title and type.
 */
package co.lorbemex.android;

public interface MediaInfo {

    int getPhotoCount();
    int getVideoCount();
    String getTitle();
    CommunicationType getMedia();

}
