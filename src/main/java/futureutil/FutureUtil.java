/*
 * Forwards a future's outcome into a Completer once the future finishes: an error goes to
 * setException, otherwise the value, possibly null, goes to set.
 */
package futureutil;

import java.util.concurrent.CompletableFuture;

import futures.Completer;

/** Future helpers. */
public final class FutureUtil {
    public static void propagate(CompletableFuture<?> future, Completer completer) {
        future.whenComplete((value, error) -> {
            if (error != null) {
                completer.setException(error);
            } else {
                completer.set(value);
            }
        });
    }
}
