/*
 * Declares an empty class; it has no fields, methods or behavior.
 */
package com.qualelix.teams.Notification;

public class LurningoFirebaseInstanceIDService {
}
