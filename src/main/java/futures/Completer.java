package futures;

import java.util.concurrent.CompletableFuture;

/** Completes a future with a value or a failure. */
public final class Completer {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}
