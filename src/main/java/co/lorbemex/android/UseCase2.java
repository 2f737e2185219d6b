/*
 * Base for use cases: subclasses implement execute and report through callback. UseCaseExecutor
 * fills in request and callback before running it.
 */
package co.lorbemex.android;

public abstract class UseCase2<Q extends UseCase2.RequestValues, P extends UseCase2.ResponseValues> {

    public Callback<P> callback;
    public Q request;

    public abstract void execute(Q requestValues);

    public interface RequestValues {
    }

    public interface ResponseValues {
    }

    public interface Callback<R> {

        void onSuccess(R response);

        void onError();
    }
}
