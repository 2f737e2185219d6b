/*
 * Exposes a stream of items as a kotlinx coroutines Flow of BaseModel.
 */
package co.lorbemex.android;

public interface ItemsSource {

    kotlinx.coroutines.flow.Flow<BaseModel> observeItems();

}
