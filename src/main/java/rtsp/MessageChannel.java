/*
 * Joins a message's lines with CRLF, encodes them as UTF-8 and queues the bytes on a single-thread
 * executor, so messages go out one at a time in send order. Each write runs as a TaskRunnable
 * holding the writer, the bytes and the original lines; the writer can reach listener through its
 * channel field.
 */
package rtsp;

import androidx.fragment.app.ResponseHandler;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.task.TaskRunnable;
import collect.ArrayFixedList;
import helpers.LineJoiner;

/** Sends RTSP messages in order, on a thread of its own. */
public final class MessageChannel {
    public final ResponseHandler listener;
    public volatile boolean closed;
    private final MessageWriter writer;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public MessageChannel(ResponseHandler listener, OutputStream output) {
        this.listener = listener;
        this.writer = new MessageWriter(this, output);
    }

    public void send(ArrayFixedList lines) {
        // Encoding happens on the caller's thread, before the message is queued.
        byte[] bytes = new LineJoiner(RtspMessages.LINE_SEPARATOR).join(lines).getBytes(StandardCharsets.UTF_8);
        sender.execute(new TaskRunnable(writer, bytes, lines));
    }

    public void close() {
        // shutdown still runs messages already queued, but later send calls throw
        // RejectedExecutionException; closed is volatile so the sending thread sees it.
        closed = true;
        sender.shutdown();
    }
}
