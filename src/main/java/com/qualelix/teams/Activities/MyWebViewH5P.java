package com.qualelix.teams.Activities;

/**
 * H5P (hvp) course items: the same "Bundle" extras (what, url, header, ShowExitDialog) and screen
 * as MyWebViewQuiz, which does the whole job.
 */
public class MyWebViewH5P extends MyWebViewQuiz {
}
