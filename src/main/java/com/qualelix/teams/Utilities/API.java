/*
 * Central list of REST endpoint addresses for the app, kept as string constants built from two
 * roots on the same host. One root serves general account and session calls and the other serves
 * team and course content; a third root points to a separate campus system.
 */
package com.qualelix.teams.Utilities;

public class API {

    /**
     * The general root is used for login, password recovery, profile and account operations.
     */
    public static final String BASEURL = "https://api1.learnplatform.example/api/general/";
    public static final String TEAMS_BASEURL = "https://api1.learnplatform.example/api/teams/";
    /**
     * Names ending in "?data=" expect the caller to append the request payload as the value of the
     * data query parameter, so that value must be encoded for use in a URL.
     */
    public static final String E_GET_LOGIN = BASEURL + "IsValidUser?data=";
    public static final String E_GET_AutoLogin = BASEURL + "AutoLogin?data=";
    public static final String E_UpdateLearnerLoginDetail = BASEURL + "updateLearnerLoginDetail?data=";
    public static final String E_GET_UpdateLearnerActivityDuration = BASEURL + "updateLearnerActivityDuration?data=";
    public static final String E_GET_LearnerBasicInfo = BASEURL + "getLearnerBasicInfo?data=";
    public static final String E_Get_ModulesMaster = BASEURL + "getModulesMaster?data=";
    public static final String E_GET_LearnerEnrolledCourses = TEAMS_BASEURL + "getLearnerEnrolledCourses?data=";
    public static final String E_GET_LearnerBadgeandXP = TEAMS_BASEURL + "getLearnerBadgeandXP?data=";
    public static final String E_GET_ModuleDetails = TEAMS_BASEURL + "getModuleDetails?data=";
    public static final String E_GET_ZoomSessions = TEAMS_BASEURL + "getZoomSessions?data=";
    /**
     * The server time endpoint takes no data parameter and is used as a complete address.
     */
    public static final String E_GET_SERVER_TIME = BASEURL + "getServerDateTime";
    public static final String E_GET_StartQuiz = TEAMS_BASEURL + "startQuiz?data=";
    public static final String E_GET_Quiz = TEAMS_BASEURL + "getQuiz?data=";
    public static final String E_GET_QuizAnalytics = TEAMS_BASEURL + "getQuizAnalytics?data=";
    public static final String E_GET_SubmitQuiz = TEAMS_BASEURL + "submitQuiz?data=";
    public static final String E_GET_CourseSection = TEAMS_BASEURL + "getCourseSection?data=";
    public static final String E_GET_ILT = TEAMS_BASEURL + "getILTSessions?data=";
    public static final String E_GET_Scorm = TEAMS_BASEURL + "getScormContent?data=";
    public static final String E_GET_ZoomSessionsByFilter = TEAMS_BASEURL + "getZoomSessionsByFilter?data=";
    /**
     * The password recovery endpoints end with a slash, so their argument is appended as a path
     * segment rather than as a query value.
     */
    public static final String E_FORGOT = BASEURL + "ForgotPasswordWithUsername/";
    public static final String E_OTP = BASEURL + "VerifyOtpWithUsername/";
    public static final String E_RESET_PASSWORD = BASEURL + "ResetPasswordWithUsername/";
    public static final String E_RESEND_OTP = BASEURL + "ReSendOtpWithUsername/";
    /**
     * The image upload, app rating and FCM details endpoints carry no suffix and are used as
     * complete addresses.
     */
    public static final String E_UPLOAD_PROFILE = BASEURL + "SaveImage";
    public static final String E_GET_SETUP_DEFAULT_TEAM = BASEURL + "setDefaultTeam?data=";
    public static final String E_APP_RATING = BASEURL + "GetAppRating";
    public static final String E_UpdateLearnerDetails = BASEURL + "updateLearnerDetails?data=";
    public static final String E_GET_SET_REQUIRED_DETAILS = BASEURL + "UpdateFCMCheckNETAP";
    public static final String E_Get_Message = TEAMS_BASEURL + "getMessage?data=";
    public static final String E_Get_Events = TEAMS_BASEURL + "getEvents?data=";

    public static final String E_GET_ILT_Register = TEAMS_BASEURL + "registerOrCancelIlt?data=";
    public static final String E_GET_LeaderBoard = TEAMS_BASEURL + "getLeaderBoard?data=";
    public static final String E_GET_CourseProgress = TEAMS_BASEURL + "getCourseProgress?data=";
    public static final String E_GET_CourseCompletionProgressAnalytics = TEAMS_BASEURL + "getCourseCompletionProgressPercent?data=";
    public static final String E_GET_AllAttemptedQuiz = TEAMS_BASEURL + "getAllAttemptedQuizByQuizId?data=";
    public static final String E_GET_ReviewQuiz = TEAMS_BASEURL + "reviewQuiz?data=";
    public static final String E_GET_Assignment = TEAMS_BASEURL + "getAssignment?data=";
    public static final String E_GET_Certificate = TEAMS_BASEURL + "getCertificate?data=";
    public static final String E_GET_RemoveAssignment = TEAMS_BASEURL + "removeAssignment?data=";
    /**
     * Although these upload, comment and sync names say POST, they still end in "?data=", so part
     * of each request still goes in the query string.
     */
    public static final String E_POST_Upload_Assignment = TEAMS_BASEURL + "uploadAssignment?data=";
    public static final String E_POST_Comment = TEAMS_BASEURL + "postComment?data=";
    public static final String E_GET_DeleteComment = TEAMS_BASEURL + "deleteComment?data=";
    public static final String E_POST_LMS_Sync = TEAMS_BASEURL + "lmsSync?data=";



    /**
     * Root of the separate campus management system, which is on a different host from the two
     * roots above.
     */
    public static final String UMS = "https://ums.campusportal.example/";
    /**
     * This ends with "?" rather than "?data=", so callers append their own list of name=value
     * query parameters.
     */
    public static final String LEARNING_STATS_NEW = UMS + "api/LMS/GetSyllabusByCourseIdWithSemId?";
}
