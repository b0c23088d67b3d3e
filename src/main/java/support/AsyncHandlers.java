package support;

import android.os.Handler;
import android.os.Looper;

/** Makes handlers whose messages are not held back by sync barriers. */
public final class AsyncHandlers {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
