package reply;

import android.os.Handler;
import android.os.Looper;

import app.task.TaskRunnable;

/** Hands a reply to its delegate on the main looper. */
public class ReplySink {
    public final ReplySink delegate;

    public ReplySink(ReplySink delegate) {
        this.delegate = delegate;
    }

    public void success(Object value) {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, 5, value));
    }
}
