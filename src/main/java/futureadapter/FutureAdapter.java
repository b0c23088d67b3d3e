package futureadapter;

import java.util.concurrent.CompletableFuture;

import futures.Completer;

/** Turns a Completer's work into a future. */
public final class FutureAdapter {
    /** Hands the completer to the work that completes it. */
    public interface Resolver {
        void attachCompleter(Completer completer);
    }

    public static CompletableFuture<Object> getFuture(Resolver resolver) {
        Completer completer = new Completer();
        resolver.attachCompleter(completer);
        return completer.future;
    }
}
