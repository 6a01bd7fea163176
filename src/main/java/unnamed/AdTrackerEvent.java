package unnamed;

import java.util.Map;

/**
 * An ad event to track: its id and its parameters.
 */
public interface AdTrackerEvent {

    String getEventId();

    /**
     * The event's parameters by name; values are left as plain Object.
     */
    Map<String, Object> getParams();
}
