/*
 * Calls execute with the use case's stored request; UseCaseExecutor.execute submits it to the work
 * executor.
 */
package co.lorbemex.android;

public final class UseCaseRunner implements Runnable {

    public final UseCase2 useCase;

    public UseCaseRunner(UseCase2 useCase) {
        this.useCase = useCase;
    }

    @Override
    public final void run() {
        final UseCase2 useCase = this.useCase;
        useCase.execute(useCase.request);
    }

}
