package com.qualelix.teams.Events;

/**
 * One event of a day in the event calendar; startDate is in the form
 * "EEEE, dd MMM yyyy, hh:mm:ss aaa".
 */
public class EventsSlot {
    private String startDate;
    private String eventName;
    private String eventModule;
    private String eventType;
    private String eventDuration;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventModule() {
        return eventModule;
    }

    public void setEventModule(String eventModule) {
        this.eventModule = eventModule;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDuration() {
        return eventDuration;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }
}
