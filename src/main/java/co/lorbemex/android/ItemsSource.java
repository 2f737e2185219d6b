package co.lorbemex.android;

public interface ItemsSource {

    /**
     * Emits items as a flow.
     */
    kotlinx.coroutines.flow.d_2<BaseModel> observeItems();

}
