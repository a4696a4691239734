package com.qualelix.teams.Model;

/**
 * Three shared String constants: Approved, Completed and Ongoing.
 */
public class LiveStreamValues {
    public final static String APPROVED="Approved";
    public final static String COMPLETED="Completed";
    public final static String ONGOING="Ongoing";
}
