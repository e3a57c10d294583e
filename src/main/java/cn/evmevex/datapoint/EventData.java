/*
 * A plain holder passed through DataPointManager.record to DataPoint.record. Both fields are
 * public and can be replaced after construction.
 */
package cn.evmevex.datapoint;

import org.json.JSONObject;

// One analytics event: point name and its values.
public class EventData {
    public String pn;
    public JSONObject pv;

    public EventData(String pn, JSONObject pv) {
        this.pn = pn;
        this.pv = pv;
    }
}
