package rtsp;

import java.io.OutputStream;

/** Writes a channel's messages to its output. */
public final class MessageWriter {
    public final MessageChannel channel;
    public final OutputStream output;

    public MessageWriter(MessageChannel channel, OutputStream output) {
        this.channel = channel;
        this.output = output;
    }
}
