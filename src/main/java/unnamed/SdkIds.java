package unnamed;

/**
 * Ids the SDK learns at run time.
 */
public final class SdkIds {

    /** The device id the device-id SDK gave this device; null until it has. */
    public static volatile String selfAid;
}
