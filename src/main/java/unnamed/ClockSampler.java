package unnamed;

import android.os.SystemClock;

/**
 * 每个方法读取一次开机以来的时钟，结果不被使用
 */
public class ClockSampler {

    public void sampleClockA() {
        // The elapsed-realtime clock counts time since boot, including deep sleep, and does not
        // jump when the wall clock is changed.
        SystemClock.elapsedRealtime();
    }
    public void sampleClockB() {
        SystemClock.elapsedRealtime();
    }
    public void sampleClockC() {
        SystemClock.elapsedRealtime();
    }
    public void sampleClockD() {
        SystemClock.elapsedRealtime();
    }
    public void sampleClockE() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockF() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockG() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockH() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockI() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockJ() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockK() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockL() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockM() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockN() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockO() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockP() {
        SystemClock.elapsedRealtime();
    }

    public void sampleClockQ() {
        SystemClock.elapsedRealtime();
    }

}
