/*
 * Event object carrying new title text as its only public field.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventUpdateTitleMessage extends BaseEvent {

    public String titleText;
}
