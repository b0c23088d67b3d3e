package futureadapter;

import java.util.concurrent.CompletableFuture;

import futures.Completer;

/** Turns a callback that completes a Completer into a future. */
public final class FutureAdapter {
    /** Attaches the completer to the work that will complete it. */
    public interface Resolver {
        void attachCompleter(Completer completer);
    }

    public static CompletableFuture<Object> getFuture(Resolver resolver) {
        Completer completer = new Completer();
        resolver.attachCompleter(completer);
        return completer.future;
    }
}
