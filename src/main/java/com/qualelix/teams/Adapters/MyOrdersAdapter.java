/*
 * Shows each order as a card with its number, a table of purchased items and a total.
 * onBindViewHolder empties the table, then builds one TableRow in code for each Order in the
 * order's my_list. Each row holds date, product name and price cells, and each price is added to a
 * running total. The item date is read as seconds since the epoch, with any fractional part
 * dropped, and is shown as day/month/year.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.MyOrders;
import com.qualelix.teams.Model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ViewHolder> {
    ArrayList<MyOrders> list;
    Context mContext;
    public MyOrdersAdapter(ArrayList<MyOrders> list, Context mContext){
        this.list=list;
        this.mContext=mContext;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout's own root layout params are not applied, so the
        // RecyclerView gives the card its default params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_my_orders, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        MyOrders order= list.get(position);
        holder.order_id.setText(""+ order.orderNumber);
        // Recycled holders still hold the previous order's rows, so the table is emptied before
        // new rows are added.
        holder.order_table.removeAllViews();


        float total=0;
        for(int i=0;i< order.my_list.size();i++){
            TableRow tr=new TableRow(mContext);
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));

            //First Column
            CustomTextView Productdate = new CustomTextView(mContext);
            // Zero widths with weights 2, 2 and 1 split the row so date and name each take two
            // fifths and price takes one fifth.
            TableRow.LayoutParams textViewParamsT = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,2);
            Productdate.setLayoutParams(textViewParamsT);
            Productdate.setTextColor(Color.BLACK);
            Productdate.setTextSize(12);
            Productdate.setBackgroundResource(R.drawable.cell_shape);
            Productdate.setGravity(Gravity.LEFT | Gravity.CENTER);
            Productdate.setPadding(50, 5, 5, 5);

            //Second Column
            CustomTextView Productname = new CustomTextView(mContext);
            TableRow.LayoutParams textViewParamsN = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,2);
            Productname.setLayoutParams(textViewParamsN);
            Productname.setTextColor(Color.BLACK);
            Productname.setTextSize(12);
            Productname.setBackgroundResource(R.drawable.cell_shape);
            Productname.setGravity(Gravity.LEFT | Gravity.CENTER);
            Productname.setPadding(50, 5, 5, 5);

            //Third Column
            CustomTextView Productprice = new CustomTextView(mContext);
            TableRow.LayoutParams textViewParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT,1);
            Productprice.setLayoutParams(textViewParams);
            Productprice.setTextColor(Color.BLACK);
            Productprice.setTextSize(12);
            Productprice.setBackgroundResource(R.drawable.cell_shape);
            Productprice.setGravity(Gravity.LEFT | Gravity.CENTER);
            Productprice.setPadding(50, 5, 5, 5);

            Order product= order.my_list.get(i);
            Productname.setText(""+product.ProductName);

            Productprice.setText("₹ " + product.Price);

            //Date
            String date = product.OrderDate;
            // The string is cut at its last dot, so "12.5" becomes "12" and then 12000 ms after
            // the ×1000 below; text that is still not a whole number fails to parse and is shown
            // as trimmed.
            if(date.contains(".")){
                date = date.substring(0,date.lastIndexOf("."));
            }
            try {
                long dateValue = Long.parseLong(date);
                date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(dateValue*1000));
            }catch (Exception e){
                e.printStackTrace();
            }
            Productdate.setText(date);
            tr.addView(Productdate);
            tr.addView(Productname);
            tr.addView(Productprice);

            holder.order_table.addView(tr);

            // Each Price must parse as a float; "100" and "49.5" give 149.5, shown as "₹ 149.5",
            // and an empty my_list shows "₹ 0.0".
            total+= Float.parseFloat(product.Price);
        }
        holder.order_total.setText("₹ " +total);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        CustomTextView order_id,order_total;
        TableLayout order_table;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            order_id= itemView.findViewById(R.id.order_id);
            order_total= itemView.findViewById(R.id.order_total);
            order_table=  itemView.findViewById(R.id.order_table_layout);

        }
    }
}
