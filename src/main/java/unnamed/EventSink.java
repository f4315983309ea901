package unnamed;

import org.json.JSONObject;

/**
 * track records an event; flush sends everything recorded so far immediately.
 */
public interface EventSink {

    /**
     * 记录一个埋点事件。
     *
     * @param event      事件名
     * @param properties 事件属性
     */
    void track(String event, JSONObject properties) ;

    /**
     * 立即发送已记录的事件。
     */
    void flush();
}
