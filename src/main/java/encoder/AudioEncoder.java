/*
 * Writes raw bytes to a file. start opens or truncates the path, encode appends each chunk as
 * given, and stop closes the stream. encode before start throws NullPointerException; stop before
 * start does nothing.
 */
package encoder;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes PCM data to a file. */
public final class AudioEncoder {
    private final String path;
    private FileOutputStream output;

    public AudioEncoder(String path) {
        this.path = path;
    }

    public void start() throws IOException {
        output = new FileOutputStream(path);
    }

    public void encode(byte[] data) throws IOException {
        output.write(data);
    }

    public void stop() throws IOException {
        if (output != null) {
            output.close();
        }
    }
}
