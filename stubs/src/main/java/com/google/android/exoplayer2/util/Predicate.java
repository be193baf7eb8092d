package com.google.android.exoplayer2.util;

/** Stand-in for ExoPlayer 2.10.4's Predicate. */
public interface Predicate<T> {
    boolean evaluate(T input);
}
