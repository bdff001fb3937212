package com.samsung.util;

/**
 * Stand-in for the Samsung AudioClip device API (no package registry serves it): it holds the
 * clip data and keeps the playing state, the loop count and the volume of the last play() until
 * stop(); it makes no sound.
 */
public class AudioClip {
    private final byte[] data;
    private boolean playing;
    private int loop;
    private int volume;

    public AudioClip(int type, byte[] data, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);
    }

    public void play(int loop, int volume) {
        this.loop = loop;
        this.volume = volume;
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
