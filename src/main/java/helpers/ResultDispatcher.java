package helpers;

import java.util.HashSet;

import camera.ResultListener;

/** The listeners that capture results go to. */
public final class ResultDispatcher {
    public final HashSet<ResultListener> listeners = new HashSet<>();
}
