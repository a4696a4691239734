/*
 * Public fields for one order; price and date are text, and only OrderId is numeric.
 */
package com.qualelix.teams.Model;

public class Order {
    public String Price;
    public String ProductName;
    public String OrderNumber;
    public String OrderDate;
    public int OrderId;
}
