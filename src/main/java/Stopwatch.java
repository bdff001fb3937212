import java.util.Random;

/**
 * This class measures the passing of time.
 */
public final class Stopwatch
{
    public int elapsed;
    private long accumulated, pausedAt, startedAt;
    private int state    = 0;
    private Stopwatch clock;
    
    public static Random random = new Random();

    /** The wall clock in milliseconds as of the last snapshot(). */
    public static long snapshotMillis;

    public static void snapshot()
    {
        snapshotMillis = System.currentTimeMillis();
    }

    public Stopwatch(Stopwatch clock)
    {
        this.clock = clock;
    }


    public final void start()
    {
        long currentTime = currentTime();
        switch (state)
        {
            case 0: // initial
                startedAt = currentTime;
                break;
            case 2: // paused
                // The paused span is excluded from elapsed; for example, pausing at 500 and
                // resuming at 800 adds 300.
                accumulated += (currentTime - pausedAt);
        }

        state = 1;
        updateElapsed();
    }

    public final void pause()
    {
        // Only a running watch pauses: a new or paused one keeps its start and paused times.
        if (state != 1)
            return;
        updateElapsed();
        pausedAt = currentTime();
        state = 2;
    }
    
    public final void stop()
    {
        elapsed = 0;
        pausedAt = startedAt = accumulated = 0;
        state = 0;
    }

    
    public final void updateElapsed()
    {
        if (state == 1) // running
            elapsed = (int) (currentTime() - startedAt - accumulated);
    }

    
    /**
     * With a parent clock, time is that clock's elapsed field, so this watch only advances when
     * the parent updates its elapsed.
     */
    private final long currentTime()
    {
        if (clock == null)
            return System.currentTimeMillis();
        
        return clock.elapsed;
    }
}
