/*
 * Holds the student portal web service endpoints as compile-time string constants, each built by
 * appending an operation name to one shared service root.
 */
package com.qualelix.teams.University.Lib;

public class APIURL {

    /**
     * Every other constant here extends this root, so changing it moves all of them. The operation
     * paths carry no query string, so the caller supplies any parameters.
     */
    public static final String UNIVERSITY_SERVICE = "https://peopleservice.learnplatform.example/StudentPortal/StudentPortalService.svc";
    public static final String UPDATE_GCM_REGISTRATION_ID = UNIVERSITY_SERVICE + "/updateGCMRegistrationId";
    public static final String ADD_ACCOUNT = UNIVERSITY_SERVICE + "/linkAccount";
    public static final String GET_EVENTS = UNIVERSITY_SERVICE + "/getEvents";
    public static final String GET_UNIVERSITY_PROFILE = UNIVERSITY_SERVICE + "/getUniversityProfile";
    public static final String GET_NEWS_AND_ANNOUNCEMENT = UNIVERSITY_SERVICE + "/getNewsAndAnnouncement";
    public static final String GET_CATEGORY_LIST = UNIVERSITY_SERVICE + "/getCategoryList";
    public static final String SUBMIT_REQUEST = UNIVERSITY_SERVICE + "/submitRequest";
    public static final String GET_TICKET_HISTORY = UNIVERSITY_SERVICE + "/getTicketHistory";
    public static final String GET_COMMUNICATION_LIST = UNIVERSITY_SERVICE + "/getCommunicationList";
    public static final String GET_TICKET_DETAILS = UNIVERSITY_SERVICE + "/getTicketDetails";
    public static final String ADD_COMMENTS = UNIVERSITY_SERVICE + "/addComments";

}
