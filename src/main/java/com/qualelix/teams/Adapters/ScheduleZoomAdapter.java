/*
 * Binds a list of ZOOMLive sessions into cards that show the title, course, start time, a weekday
 * and day-month label derived from the start time, and a status and duration line chosen by the
 * session's status string. Cards with status "2" open MainActivity on click. While a row binds, a
 * status "1" session that starts in under 15 minutes gets a CountDownTimer that polls every 30
 * seconds. Once the start time has passed, the timer sets the status to "2" and rebinds the row,
 * so the card becomes clickable. The single timer field is shared by all rows.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.ZOOMLive;
import com.qualelix.teams.ZoomVideoLive.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class ScheduleZoomAdapter extends RecyclerView.Adapter<ScheduleZoomAdapter.ScheduleHolder> {

    Context mContext;
    ArrayList<ZOOMLive> list;
    /**
     * One timer for the whole adapter. Binding a qualifying row cancels it and replaces it, and
     * its own onFinish cancels it.
     */
    CountDownTimer timer;

    public ScheduleZoomAdapter(Context mContext, ArrayList<ZOOMLive> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.inflate_live_schedule_zoom, parent, false);
        return new ScheduleHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleHolder holder, int position) {
        ZOOMLive schedule = list.get(position);
        holder.tv_title.setText(schedule.getName());
        holder.tv_sch_Course_name.setText(schedule.getCourseName());
        holder.tv_sch_Start_duration.setText("Time : " + schedule.getStartTime());
        // The listener below reads the password from the holder when the card is clicked, so it
        // gets the value of the row most recently bound to that holder.
        holder.encryptedPassword = schedule.getEncP();

        // Only status "2" gets a click listener that opens the meeting screen with the meeting id,
        // the holder's encrypted password and the session id.
        if (schedule.getZoomStatus().equalsIgnoreCase("2")){
            holder.cardview.setOnClickListener(view -> {
                Intent i = new Intent(mContext, MainActivity.class);
                i.putExtra("MEETING_ID", schedule.getMeetingId());
                i.putExtra("password", holder.encryptedPassword);
                i.putExtra("zoom_id",schedule.getId());
                mContext.startActivity(i);
            });
        }else{
            // A recycled card may still carry the listener from a status "2" row bound earlier, so
            // it is cleared here.
            holder.cardview.setOnClickListener(null);
            Toast.makeText(mContext, "Session Is Still Upcoming Please wait for sometime ", Toast.LENGTH_SHORT).show();
        }
        try {
            Date endDate = null;
            Date startDate = null;
            String  timedate = schedule.getStartTime();
            // The start time must match a full weekday name, a two-digit day, a full month name,
            // the year and a 12-hour time with seconds and an AM/PM marker. Both formats parse the
            // same string, so endDate and startDate hold the same instant.
            SimpleDateFormat startDateFormate = new SimpleDateFormat("EEEE, dd MMMM yyyy, hh:mm:ss a");
            SimpleDateFormat endDateFormate = new SimpleDateFormat("EEEE, dd MMMM yyyy, hh:mm:ss a");
            String dayOfTheWeek=null;
            String dayOfTheMonth=null;
            try {
                endDate = startDateFormate.parse(timedate);
                startDate = endDateFormate.parse(timedate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // "EEE" gives the abbreviated weekday, and "dd MMM" gives a two-digit day with the
            // abbreviated month.
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
            SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");


            // If parsing failed, the date is null and requireNonNull throws. The outer catch then
            // skips the day labels and the background.
            dayOfTheWeek = weekdayFormat.format(Objects.requireNonNull(endDate));
            dayOfTheMonth=dayMonthFormat.format(Objects.requireNonNull(startDate));
            holder.tv_day.setText(dayOfTheWeek);
            holder.tv_month.setText(dayOfTheMonth);
            // Status "3" later replaces this light green background with dark gray in the switch
            // below.
            holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));

        } catch (Exception e) {
            e.printStackTrace();
        }
        //handling timing
        try {

            SimpleDateFormat ft = new SimpleDateFormat("EEEE, dd MMMM yyyy, hh:mm:ss a");
            Date datStartDateTimeObj = ft.parse(schedule.getStartTime());

            SimpleDateFormat ftStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The start is formatted and reparsed at whole-second precision so that it matches the
            // current time, which goes through the same round trip below.
            String datStartDateTimeStr = ftStart.format(Objects.requireNonNull(datStartDateTimeObj));

            //Get Current DateTime
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // This round trip drops the milliseconds of the current time, so both values compare
            // at whole seconds.
            String currentDateTimeStr = df.format(Objects.requireNonNull(now));

            Date startDate = ftStart.parse(datStartDateTimeStr);
            Date nowDate = ftStart.parse(currentDateTimeStr);

            // Example: a start 20 min 30 s ahead gives a difference of 1,230,000 ms, so minutes is
            // 20 and no timer starts. A start 14 min 59 s ahead gives 14, and a timer starts.
            long datStartTime = Objects.requireNonNull(startDate).getTime();
            long datNowTime = Objects.requireNonNull(nowDate).getTime();
            // Integer division truncates toward zero. A start that is 59 seconds past gives 0, and
            // any past start gives a value of 0 or less. Only an upcoming session (status "1") is
            // watched, so a finished or running one is never switched.
            long minutes = (datStartTime - datNowTime) / (60 * 1000);
            //not more than 15 minutes
            if((int)minutes < 15 && schedule.getZoomStatus().equalsIgnoreCase("1")){
                // A timer already running is cancelled and replaced by one for this row, so the
                // row bound last is the one watched.
                if(timer != null){
                    timer.cancel();
                }
                // The timer runs for at most 15 minutes and ticks every 30 seconds, so a passed
                // start is noticed within about 30 seconds. It captures startDate, schedule and
                // position from this bind.
                timer = new CountDownTimer(15 * 60 * 1000, 30 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Date now = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The current time is truncated to whole seconds, the same way as during
                        // binding.
                        String currentDateTimeStr = df.format(Objects.requireNonNull(now));
                        Date nowDate = null;
                        try {
                            nowDate = df.parse(currentDateTimeStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Integer division truncates toward zero: a start 500 ms in the past
                            // gives 0, so the switch waits until at least one full second has
                            // passed.
                            long seconds = (Objects.requireNonNull(startDate).getTime() - Objects.requireNonNull(nowDate).getTime()) / (1000);
                            if((int)seconds < 0){
                                //now started
                                schedule.setZoomStatus("2");
                                // The model object is changed before the notify. The row rebinds
                                // and takes the status "2" branch, which shows the in-progress
                                // text and adds the click listener.
                                notifyItemChanged(position);

                                // onFinish cancels the timer, so no further ticks run after the
                                // switch.
                                timer.onFinish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        timer.cancel();
                    }
                };
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //end handling timing
        switch (schedule.getZoomStatus()) {
            case "1":
                holder.tv_Join_now.setText("Status : " + mContext.getString(R.string.upcoimg));
                holder.tv_Join_now.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.tv_duration.setTextColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                // The duration is an integer string of seconds, divided down to whole minutes. For
                // example, "5400" shows 90.
                int upcomingMinutes = Integer.parseInt(schedule.getDuration())/60;

                holder.tv_duration.setText("Duration : " +upcomingMinutes + " " + mContext.getString(R.string.minute));

                break;

            case "2":
                holder.tv_Join_now.setText("Status : " + mContext.getString(R.string.in_progress));
                holder.tv_Join_now.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                // A non-empty meeting id shows the streaming text. A null or empty one shows the
                // text saying the session will start shortly.
                if (schedule.getMeetingId() != null && schedule.getMeetingId().length() > 0) {
                    holder.tv_duration.setText(R.string.streaming_live);
                } else {
                    holder.tv_duration.setText(R.string.live_session_will_start_in_a_moment);
                }
                holder.tv_duration.setTextColor(mContext.getResources().getColor(R.color.green));
                break;


            case "3":
                holder.tv_Join_now.setText("Status : Finished");
                holder.tv_Join_now.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                holder.dateLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_gray));
                // The seconds are converted to minutes here the same way as for upcoming sessions.
                int finishedMinutes = Integer.parseInt(schedule.getDuration())/60;
                holder.tv_duration.setText("Duration : " + finishedMinutes + " " + mContext.getString(R.string.minute));
                break;

            default:
                holder.tv_duration.setTextColor(mContext.getResources().getColor(R.color.carbon_color));
                // Any other status prints the duration string unconverted, followed by the minute
                // label, in the carbon color.
                holder.tv_duration.setText("Duration : " + schedule.getDuration() + " " + mContext.getString(R.string.minute));
                break;
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per holder. encryptedPassword starts empty and is overwritten on
     * each bind.
     */
    static class ScheduleHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_title, tv_sch_Start_duration, tv_duration, tv_Join_now;
        CustomTextView tv_sch_Course_name;
        CustomTextView tv_day;
        CustomTextView tv_month;
        LinearLayout dateLayout;

        String encryptedPassword="";


        CardView cardview;

        ScheduleHolder(View itemView) {
            super(itemView);
            tv_sch_Start_duration = itemView.findViewById(R.id.tv_sch_Start_duration);
            tv_title = itemView.findViewById(R.id.tv_sch_title);
            tv_sch_Course_name = itemView.findViewById(R.id.tv_sch_Course_name);
            tv_day = itemView.findViewById(R.id.tv_sch_day);
            tv_month = itemView.findViewById(R.id.tv_sch_month);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            dateLayout = itemView.findViewById(R.id.date_time_layout);
            tv_Join_now = itemView.findViewById(R.id.tv_Join_now);
            cardview = itemView.findViewById(R.id.cardview);
        }
    }

}
