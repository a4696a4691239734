package com.qualelix.teams.Model;

/**
 * The search criteria of a JobSearch.
 */
public class SearchData {
}
