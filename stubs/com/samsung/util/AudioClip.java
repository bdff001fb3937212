package com.samsung.util;

/**
 * Stand-in for the Samsung AudioClip device API (no package registry serves it): it keeps the
 * playing state from play() until stop(); it makes no sound.
 */
public class AudioClip {
    private boolean playing;

    public AudioClip(int type, byte[] data, int offset, int length) {
    }

    public void play(int loop, int volume) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
