/*
 * Runs use cases on one of two executors and routes their results back through that same executor.
 * Each execute method stores the request and a wrapping callback on the use case, then submits a
 * runner that calls execute with the stored request. Because request and callback live on the use
 * case instance, submitting the same instance again before its earlier run finishes replaces them.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UseCaseExecutor {

    public static UseCaseExecutor instance;

    public final CallbackExecutor workExecutor;
    public final CallbackExecutor resultExecutor;

    /**
     * The concrete dispatcher and main-thread executor are stored as plain CallbackExecutors.
     */
    public UseCaseExecutor(CallbackDispatcher workExecutor, MainThreadExecutor resultExecutor) {
        this.workExecutor = workExecutor;
        this.resultExecutor = resultExecutor;
    }

    public final <T extends UseCase2.RequestValues, R extends UseCase2.ResponseValues> void execute(@NonNull UseCase2<T, R> useCase, T request) {
        useCase.request = request;
        // There is no caller callback here, so results go to a no-op callback, still posted
        // through the work executor.
        useCase.callback = new MainExecutorCallback<>(new EmptyUseCaseCallback<>(), this);
        workExecutor.execute(new UseCaseRunner(useCase));
    }

    public final <T extends UseCase2.RequestValues, R extends UseCase2.ResponseValues> void executeOnResultPool(@NonNull UseCase2<T, R> useCase, T request, @Nullable UseCase2.Callback<R> callback) {
        useCase.request = request;
        useCase.callback = new ExecutorCallback<>(callback, this);
        // Both the run and its result delivery use the result executor.
        resultExecutor.execute(new BackgroundUseCaseRunner(useCase));
    }

    public final <T extends UseCase2.RequestValues, R extends UseCase2.ResponseValues> void executeWithCallback(@NonNull UseCase2<T, R> useCase, T request, @Nullable UseCase2.Callback<R> callback) {
        useCase.request = request;
        useCase.callback = new MainExecutorCallback<>(callback, this);
        // Runs on the work executor; the caller's callback, possibly null, is passed through to
        // postSuccess and postError.
        workExecutor.execute(new ForegroundUseCaseRunner(useCase));
    }

    public static final class MainExecutorCallback<V extends UseCase2.ResponseValues> implements UseCase2.Callback<V> {

        public final UseCase2.Callback<V> callback;
        public final UseCaseExecutor owner;

        public MainExecutorCallback(UseCase2.Callback<V> callback, UseCaseExecutor owner) {
            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public final void onSuccess(final V response) {
            final UseCaseExecutor owner = this.owner;
            final UseCase2.Callback<V> callback = this.callback;
            // The result is not delivered directly; the work executor's postSuccess hands it to
            // the wrapped callback.
            owner.workExecutor.postSuccess(callback, response);
        }

        @Override
        public final void onError() {
            final UseCaseExecutor owner = this.owner;
            final UseCase2.Callback<V> callback = this.callback;
            owner.workExecutor.postError(callback);
        }
    }

    public static final class ExecutorCallback<V extends UseCase2.ResponseValues> implements UseCase2.Callback<V> {

        public final UseCase2.Callback<V> callback;
        public final UseCaseExecutor owner;

        public ExecutorCallback(UseCase2.Callback<V> callback, UseCaseExecutor owner) {
            this.callback = callback;
            this.owner = owner;
        }

        @Override
        public final void onSuccess(final V response) {
            final UseCaseExecutor owner = this.owner;
            final UseCase2.Callback<V> callback = this.callback;
            // Delivered through the result executor rather than the work executor.
            owner.resultExecutor.postSuccess(callback, response);
        }

        @Override
        public final void onError() {
            final UseCaseExecutor owner = this.owner;
            final UseCase2.Callback<V> callback = this.callback;
            owner.resultExecutor.postError(callback);
        }
    }

}
