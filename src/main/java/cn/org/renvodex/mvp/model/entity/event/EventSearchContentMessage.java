/*
 * Event object whose only public field is a search keyword string.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventSearchContentMessage extends BaseEvent {

    public String keyword;
}
