/*
 * Lists live-session schedule entries as cards with title, faculty and start time, a day and month
 * block and a status line. A tap opens LiveSessionDetailsActivity with the tapped Schedule.
 * getDayMonth splits the session date into day, month and year parts for the date block.
 * onBindViewHolder picks the status text and colours from getFullStatus after first resetting the
 * date block's background.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.LiveSessionDetailsActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Schedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> {
    Context mContext;
    ArrayList<Schedule> list;

    public ScheduleAdapter(Context mContext, ArrayList<Schedule> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ScheduleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inflate_live_schedule,parent,false);
        ScheduleHolder holder = new ScheduleHolder(v);
        // Attached once per holder; the listener reads the holder's current adapter position when
        // tapped and passes the Schedule as extra "Schedule", which requires it to be Serializable
        // or Parcelable.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Schedule clicked = list.get(holder.getAdapterPosition());
                Intent i = new Intent(mContext,LiveSessionDetailsActivity.class);
                i.putExtra("Schedule",clicked);
                mContext.startActivity(i);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleHolder holder, int position) {
        Schedule s = list.get(position);
        holder.tv_title.setText(s.getTitle());
        String details = "By "+s.getFaculty() +" at "+s.getSTime();
        holder.tv_time.setText(details);
        // The parts are day, short month and two-digit year; month and year share one label,
        // joined by a space.
        String[] day_month = getDayMonth(s.getSDate());
        holder.tv_day.setText(day_month[0]);
        holder.tv_month.setText(day_month[1]+" "+day_month[2]);
        // Reset on each bind because the "Completed" case switches it to dark gray and holders are
        // recycled.
        holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));

        // The match is exact and case-sensitive. "Ongoing" shows a live or about-to-start message
        // depending on whether a non-empty video id exists. "Completed" grays the date block, and
        // any other status shows the duration.
        switch (s.getFullStatus()){
            case "Ongoing":
                if(s.getVideoId()!=null&&s.getVideoId().length()>0)
                    holder.tv_duration.setText(R.string.streaming_live);
                else holder.tv_duration.setText(R.string.live_session_will_start_in_a_moment);
                holder.tv_duration.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            case "Completed":
                holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.tv_duration.setText(s.getFullStatus());
                break;
                default:
                    holder.tv_duration.setTextColor(mContext.getResources().getColor(R.color.carbon_color));
                    // The minute count is followed directly by the minute string resource.
                    holder.tv_duration.setText(s.getDurationMinutes()+mContext.getString(R.string.minute));
        }
    }

    public int getItemCount() {
        return list.size();
    }

   /**
    * Parses dd/MM/yyyy, reformats it as "dd MMM yy" in the default locale and splits it on spaces.
    * If parsing fails, the array keeps three nulls, so the month label reads "null null".
    */
   private String[] getDayMonth(String date){
       String[] result = new String[3];
       try {
           SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
           Date d = sdf.parse(date);
           sdf = new SimpleDateFormat("dd MMM yy");
           result = sdf.format(d).split(" ");
       }catch (Exception e){
           e.printStackTrace();
       }
       return  result;
   }
    static class ScheduleHolder extends RecyclerView.ViewHolder{
        CustomTextView tv_duration;
        CustomTextView tv_title;
        CustomTextView tv_time;
        CustomTextView tv_day;
        CustomTextView tv_month;
        LinearLayout dateLayout;
        ScheduleHolder(@NonNull View itemView) {
            super(itemView);
            tv_duration = itemView.findViewById(R.id.tv_sch_duration);
            tv_title = itemView.findViewById(R.id.tv_sch_title);
            tv_time = itemView.findViewById(R.id.tv_sch_time);
            tv_day = itemView.findViewById(R.id.tv_sch_day);
            tv_month = itemView.findViewById(R.id.tv_sch_month);
            dateLayout = itemView.findViewById(R.id.date_time_layout);
        }
    }
}
