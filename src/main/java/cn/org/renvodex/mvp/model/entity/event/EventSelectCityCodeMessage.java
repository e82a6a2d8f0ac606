/*
 * Event object that pairs a funType string with a selected city code.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventSelectCityCodeMessage extends BaseEvent {

    public String funType;
    public String cityCode;
}
