/*
 * Empty common supertype for the event classes; it carries no data.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class BaseEvent {
}
