/*
 * Reads every byte behind a content Uri on a new thread and keeps them in data. Only one load runs
 * at a time, and cancel acts on the latest task.
 */
package loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.util.concurrent.FutureTask;

/** Reads a Uri's bytes on a background thread. */
public final class MediaLoader {
    private final Context context;
    private FutureTask<byte[]> task;
    public volatile boolean loading;
    public volatile byte[] data;

    public MediaLoader(Context context) {
        this.context = context;
    }

    public synchronized void load(Uri uri) {
        // A load requested while one is running is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        task = new FutureTask<>(() -> {
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                return data = input.readAllBytes();
            } finally {
                // Cleared in finally so a failed read also allows a new load; the failure stays
                // inside the FutureTask.
                loading = false;
            }
        });
        new Thread(task).start();
    }

    public synchronized void cancel(boolean mayInterrupt) {
        // Without any earlier load there is no task, and cancel does nothing.
        if (task != null) {
            task.cancel(mayInterrupt);
        }
    }
}
