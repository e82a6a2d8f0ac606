/*
 * Event object carrying one public string, funType, and nothing else.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventPageType extends BaseEvent {

    public String funType;
}
