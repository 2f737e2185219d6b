package co.lorbemex.android;

public interface StateFlowProvider {
    kotlinx.coroutines.flow.d_2<BaseState> getStateFlow();
}
