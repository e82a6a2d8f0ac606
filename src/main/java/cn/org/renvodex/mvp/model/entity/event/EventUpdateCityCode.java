/*
 * Event object carrying a city code together with its city name.
 */
package cn.org.renvodex.mvp.model.entity.event;

public class EventUpdateCityCode extends BaseEvent {

    public String cityCode;
    public String cityName;
}
