/**
 * Drives one sound's volume through a small state machine, with subclasses supplying the player
 * through the abstract hooks. State 0 is idle, 1 ramps toward targetVolume, 2 holds it, 3 ramps to
 * zero and then resets, and 4 is parked by setMuted until restartIfReady starts it again. fadeTo,
 * start and stop pick the state and record startVolume, startTime and duration. update must be
 * called repeatedly to move the volume along the ramp against AppTHQindi.clock.time and to finish
 * states 1 and 3.
 */
public abstract class VolumeFader {
    public SoundFormat source;
    public int targetVolume;
    private int state;
    private int volume;
    private int startVolume;
    private int startTime;
    private int duration;

    /**
     * onSourceChanged runs only for a non-null argument and before the field changes; onSourceSet
     * runs on every call.
     */
    public final void setSource(SoundFormat source) {
        if (source != null) {
            this.onSourceChanged();
        }

        this.source = source;
        this.onSourceSet();
    }

    public final void setMuted(boolean release) {
        if (this.source == null) {
            return;
        }
        int nextState = 0;
        // Parks in state 4 only for a looping source with a non-zero bitrate that is ramping up or
        // holding; anything else ends in state 0.
        if (this.source.bitrate != 0 && this.source.looping && this.state != 3 && this.state != 0) {
            nextState = 4;
        }
        // stop(0) must see the old state so that a playing sound is reset; the assignment after it
        // then replaces that 0.
        this.stop(0);
        this.state = nextState;
        if (release) {
            this.onSourceChanged();
        }
    }

    public final void restartIfReady() {
        if (this.state == 4 && this.source != null) {
            int channel;
            // bitrate picks the channel: 1 and 0 each wait for their own AppTHQindi flag, and
            // other values start at once with no fade.
            if ((channel = this.source.bitrate) == 1 && !AppTHQindi.isActive1()) {
                return;
            }

            if (channel == 0 && !AppTHQindi.isActive0()) {
                return;
            }

            this.start(0, this.targetVolume);
        }

    }

    public final void fadeTo(int fadeDuration, int target) {
        // An equal volume settles the state at once, to 0 for a zero target and 2 otherwise, even
        // from state 4.
        if (this.volume == target) {
            this.targetVolume = target;
            this.state = target == 0 ? 0 : 2;
        } else {
            if (this.state == 4) {
                this.targetVolume = target;
                return;
            }

            if (fadeDuration != 0) {
                this.state = 1;
                this.startVolume = this.volume;
                this.targetVolume = target;
                this.startTime = AppTHQindi.clock.time;
                this.duration = fadeDuration;
            } else {
                this.state = 2;
                this.setVolume(target);
                this.targetVolume = target;
            }

        }
    }

    public final boolean start(int fadeDuration, int target) {
        this.targetVolume = target;
        // With no player, setSource re-runs the hooks on the current source before playback is
        // tried.
        if (this.getPlayer() == null) {
            this.setSource(this.source);
        }

        if (fadeDuration != 0) {
            this.state = 1;
            this.startVolume = 0;
            this.setVolume(0);
        } else {
            this.state = 2;
            this.setVolume(target);
        }

        boolean played = this.tryPlay();
        // The ramp's clock starts only after tryPlay returns, and a fading start ramps up from 0.
        this.startTime = AppTHQindi.clock.time;
        this.duration = fadeDuration;
        return played;
    }

    public final boolean tryPlay() {
        try {
            return this.doPlay();
        } catch (Exception e) {
            return false;
        }
    }

    public final void reset() {
        try {
            this.volume = 0;
            this.doReset();
        } catch (Exception e) {
        }
    }

    public final boolean isActive() {
        if (this.source != null && (this.state == 4 || this.state != 0 && this.source.looping || this.getPlayer() != null && this.isReady())) {
            return true;
        } else {
            return false;
        }
    }

    public final void stop(int fadeDuration) {
        if (this.state != 0) {
            if (this.state == 4) {
                this.state = 0;
            } else {
                if (fadeDuration != 0) {
                    this.state = 3;
                    this.startVolume = this.volume;
                    this.startTime = AppTHQindi.clock.time;
                    this.duration = fadeDuration;
                    this.targetVolume = 0;
                } else {
                    this.state = 0;
                    this.reset();
                }

            }
        }
    }

    public final int getVolume() {
        if (this.state == 0) {
            return 0;
        } else if (this.state == 3 && AppTHQindi.clock.time > this.startTime + (this.duration >> 1)) {
            return 0;
        } else {
            return this.source.length;
        }
    }

    public final int scaleVolume(int level) {
        // Divides by 4, so level 100 on a channel at level 2 gives 50.
        return level * AppTHQindi.getChannelLevel(this.source.bitrate) / 4;
    }

    public final void setVolume(int level) {
        this.volume = level;
        this.applyVolume(this.scaleVolume(level));
    }

    public final void update() {
        if (AppTHQindi.isChannelDirty(this.source.bitrate)) {
            this.setVolume(this.volume);
        }

        if (this.state != 4 && this.volume != this.targetVolume) {
            if (this.duration == 0) {
                this.setVolume(this.targetVolume);
            } else {
                int elapsed = AppTHQindi.clock.time - this.startTime;
                // Linear ramp with elapsed capped at duration: going from 0 to 80 over 400,
                // elapsed 100 gives 20, and anything past 400 gives 80.
                this.setVolume(this.startVolume + (this.targetVolume - this.startVolume) * AppTHQindi.min(elapsed, this.duration) / this.duration);
            }
        }

        if (this.state == 1 && this.volume == this.targetVolume) {
            this.state = 2;
        }

        if (this.state == 3 && this.targetVolume == 0 && this.volume == 0) {
            this.state = 0;
            this.reset();
        }

    }

    public final boolean isFading() {
        return this.state != 0 && this.state != 4 && !this.isReady();
    }

    public abstract void applyVolume(int level);

    public abstract boolean isReady();

    public abstract void doReset();

    public abstract Object getPlayer();

    public abstract boolean doPlay();

    public abstract void onSourceChanged();

    public abstract void onSourceSet();
}
