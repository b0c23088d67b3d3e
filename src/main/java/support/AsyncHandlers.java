package support;

import android.os.Handler;
import android.os.Looper;

/** Makes asynchronous handlers. */
public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
