package com.qualelix.teams.Activities;

/**
 * Web page, assignment and other course items, and the licences page: the same "Bundle" extras
 * (what, url, header, ShowExitDialog) and screen as MyWebViewQuiz, which does the whole job.
 */
public class MyWebView extends MyWebViewQuiz {
}
