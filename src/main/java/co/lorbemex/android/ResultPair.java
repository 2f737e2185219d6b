/*
 * Collects two use-case results, each with a ready flag. deliverIfReady hands both to a
 * PairCallback once each side has either a value or its ready flag set.
 */
package co.lorbemex.android;

/**
 * The result pair
 *
 * @param <R> the first type
 * @param <R2> the second type
 */
public final class ResultPair<R extends UseCase2.ResponseValues, R2 extends UseCase2.ResponseValues> {

    public R first;

    public R2 second;

    public boolean firstReady;

    public boolean secondReady;

    /**
     * The handler argument is not kept.
     */
    public ResultPair(final UseCaseExecutor handler) {
    }

    public static void deliverIfReady(final ResultPair resultPair, final PairCallback pairCallback) {
        // Example: first set, second null and secondReady false, so nothing happens. Once
        // secondReady is true, the pair is delivered with second still null. Each call made after
        // that delivers again.
        if ((resultPair.first != null || resultPair.firstReady) && (resultPair.second != null
                || resultPair.secondReady)) {
            pairCallback.onPairReady(resultPair.first,
                                     resultPair.firstReady,
                                     resultPair.second,
                                     resultPair.secondReady);
        }
    }

    public interface PairCallback<R, R2> {
        void onPairReady(R first, boolean firstReady, R2 second, boolean secondReady);
    }

}
