/*
 * Declares three ways to record an ad event for a position and its type. Only submitEvent returns
 * an int, and it also takes clear and immediate flags.
 */
package unnamed;

public interface AdEventReporter {
    void recordEvent(String position, String positionType, String event);
    
    void recordEventWithValue(String position, String positionType, String event, int value, String msg);
    
    int submitEvent(String position, String positionType, String event, boolean clear, boolean immediate);
}
