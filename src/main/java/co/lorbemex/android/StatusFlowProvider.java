package co.lorbemex.android;

public interface StatusFlowProvider {
    kotlinx.coroutines.flow.d_2<BaseStatus> getStatusFlow();
}
