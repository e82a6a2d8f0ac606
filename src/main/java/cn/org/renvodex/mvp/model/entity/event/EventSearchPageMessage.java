/*
 * Event object that pairs a funType string with a search keyword.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventSearchPageMessage extends BaseEvent {

    public String funType;
    public String keyword;
}
