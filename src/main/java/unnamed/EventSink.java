/*
 * Declares a sink for named events with JSON properties, plus a flush step.
 */
package unnamed;

import org.json.JSONObject;

public interface EventSink {
    void track(String eventName, JSONObject properties);

    void flush();
}
