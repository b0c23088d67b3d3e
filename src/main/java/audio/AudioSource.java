/*
 * Opens a microphone AudioRecord in 16-bit PCM at the format's sample rate, mono or stereo, with
 * the platform's minimum buffer size, and returns each read as a fresh array.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.util.Arrays;

/** Reads 16-bit PCM from the microphone. */
public final class AudioSource {
    public final AudioRecord audioRecord;
    private final byte[] buffer;

    public AudioSource(RecordConfig config, MediaFormat format) {
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // Any channel count other than 1 is recorded as stereo.
        int channelMask = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // For an unsupported rate or mask this size is a negative error code, and construction
        // then throws.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        buffer = new byte[bufferSize];
    }

    public byte[] read() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        // read returns a negative code on error, which the clamp turns into an empty array; the
        // copy keeps later reads from overwriting bytes already returned.
        return Arrays.copyOf(buffer, Math.max(count, 0));
    }
}
