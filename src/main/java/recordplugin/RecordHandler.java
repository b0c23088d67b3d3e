package recordplugin;

import android.os.Handler;
import android.os.Looper;

import app.task.TaskRunnable;
import audio.RecordState;
import channel.ResultCallback;

/** Hands a recorder's states to the caller's result callback. */
public final class RecordHandler {
    public ResultCallback result;

    public void post(RecordState state) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 3, state));
    }
}
