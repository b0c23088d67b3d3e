package exec;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/** A start-up task; kind 1 writes the app's profile on a background thread. */
public final class ContextTask implements Runnable {
    private final Context context;
    private final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            new Thread(() -> ProfileInstaller.writeProfile(context)).start();
        }
    }
}
