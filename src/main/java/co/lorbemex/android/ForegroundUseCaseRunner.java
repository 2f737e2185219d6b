/*
 * Calls execute with the stored request; executeWithCallback sets the request and callback, then
 * submits this to the work executor.
 */
package co.lorbemex.android;

public final class ForegroundUseCaseRunner implements Runnable {

    public final UseCase2 useCase;

    public ForegroundUseCaseRunner(UseCase2 useCase) {
        this.useCase = useCase;
    }

    @Override
    public final void run() {
        final UseCase2 useCase = this.useCase;
        useCase.execute(useCase.request);
    }

}
