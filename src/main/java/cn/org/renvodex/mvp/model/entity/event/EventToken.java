/*
 * Holds a token string; unlike most other events, it does not extend BaseEvent.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventToken {
    public String token;
}
