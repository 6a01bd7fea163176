package app.network;

/**
 * Hears that the device turned about its x axis while a gyroscope monitor was registered.
 */
public interface GyroscopeChangeListener {

    /** value is the turn rate in degrees per second. */
    void onGyroscopeChanged(int value);
}
