/*
 * A public int key and report text; the key reads 0 until set.
 */
package com.qualelix.teams.Model;

public class ErrorReport {
    public int key;
    public String report;
}
