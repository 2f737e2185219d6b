/*
 * Use case callback whose success and error handlers do nothing.
 */
package co.lorbemex.android;

public class EmptyUseCaseCallback<R> implements UseCase2.Callback<R> {
    @Override
    public void onSuccess(R response) {

    }

    @Override
    public void onError() {

    }
}
