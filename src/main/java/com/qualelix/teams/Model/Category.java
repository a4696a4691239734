/*
 * A plain pair of public strings; the id is held as a string, not a number.
 */
package com.qualelix.teams.Model;

public class Category {
    public String categoryName;
    public String category_id;
}
