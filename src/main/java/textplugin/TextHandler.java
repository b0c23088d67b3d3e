package textplugin;

import channel.ResultCallback;

/** Hands text to the caller's result callback. */
public final class TextHandler {
    public ResultCallback result;
}
