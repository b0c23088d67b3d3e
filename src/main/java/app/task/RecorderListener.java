/*
 * Forwards a recorder's errors to the main thread by posting a kind-4 TaskRunnable carrying the
 * RecordHandler and the exception.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import recordplugin.RecordHandler;

/** Reports a recorder's errors to its record handler. */
public final class RecorderListener {
    public final RecordHandler stateSink;

    public RecorderListener(RecordHandler stateSink) {
        this.stateSink = stateSink;
    }

    public void onError(Exception e) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(stateSink, 4, e));
    }
}
