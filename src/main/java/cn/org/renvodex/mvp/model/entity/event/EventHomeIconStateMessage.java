/*
 * Event object carrying a single boolean flag for hiding the home icon.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventHomeIconStateMessage extends BaseEvent {

    public boolean isHide;
}
