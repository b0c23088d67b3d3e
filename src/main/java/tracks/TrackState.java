package tracks;

import java.util.List;

import loader.MediaLoader;

/** The loaders of the tracks, by track index. */
public final class TrackState {
    public final List<MediaLoader> loaders;

    public TrackState(List<MediaLoader> loaders) {
        this.loaders = loaders;
    }
}
