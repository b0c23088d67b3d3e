/*
 * Builds, for one recording, a Pair of a new AudioEncoder writing to the config's path and a
 * raw-PCM MediaFormat with the config's sample rate and channel count.
 */
package android.support.v4.media.session;

import android.media.MediaFormat;

import audio.RecordConfig;
import encoder.AudioEncoder;
import recorder.AudioRecorder;
import tuples.Pair;

/** Gives a recording's encoder and format. */
public final class EncoderProvider {
    public Pair provide(RecordConfig config, AudioRecorder recorder) {
        return new Pair(new AudioEncoder(config.path), MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_RAW, config.sampleRate, config.numChannels));
    }
}
