/*
 * Public fields grouping a list of Order entries with an order number and id.
 */
package com.qualelix.teams.Model;

import java.util.ArrayList;

public class MyOrders {
    public ArrayList<Order> my_list;
    public String orderNumber;

    public int orderid;

}
