/*
 * Shows a list of scheduled event slots in a RecyclerView, one row each with the name, module,
 * duration, reformatted start date and a module icon. Each bind parses the slot's start string,
 * and the parsed instant picks the row's action label. A past start shows an expired label in red
 * with no click handler. A future start shows an add-to-calendar label whose click passes the slot
 * to addToCalendar, which opens the calendar app's edit screen. The adapter keeps the caller's
 * list by reference, so the caller must notify the adapter after changing it.
 */
package com.qualelix.teams.Events;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {


    /**
     * Used to inflate rows, resolve strings, colors and drawables, and start the calendar
     * activity.
     */
    Context mContext;

    /**
     * Backing rows, stored as given and not copied.
     */
    ArrayList<EventsSlot> list;

    public TimeAdapter(Context context, ArrayList<EventsSlot> list) {
        this.mContext = context;
        this.list = list;

    }

    @NonNull

    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_busy_time, viewGroup, false);
        return new TimeHolder(view);
    }

    /**
     * Opens the calendar app's edit screen with one event filled in. Begin and end are both
     * timeInMillis, so the event has zero length. Nothing is written to the calendar until the user
     * saves it there.
     */
    void addToCalendar(Context ctx, String name, long timeInMillis,String location) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // The calendar editor reads the begin and end extras as epoch milliseconds.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, timeInMillis);
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
        intent.putExtra(CalendarContract.Events.RRULE,"FREQ=ONCE");
        intent.putExtra("startTime", timeInMillis);//begin time in milliseconds

        intent.putExtra(CalendarContract.Reminders.HAS_ALARM,1);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, timeInMillis);//end time also same as begin in milliseconds

        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra(CalendarContract.Events.TITLE, name);
        // This runs later from a row's click listener, outside onBindViewHolder's try block, so an
        // exception thrown here is not caught by that block.
        ctx.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder timeHolder, int i) {

        // Any exception during binding, such as a null module or an unparseable start date, skips
        // the remaining steps for this row.
        try {
            EventsSlot slot = list.get(i);
            timeHolder.txtName.setText(slot.getStartDate());

            timeHolder.txtName.setText(slot.getEventName());
            timeHolder.tv_module_name.setText(mContext.getString(R.string.module) + " " + slot.getEventModule());
            timeHolder.txt_Duration.setText(mContext.getString(R.string.duration) + " " + slot.getEventDuration());

            // The start string must match this pattern: weekday name, two-digit day, short month
            // name, four-digit year, then 12-hour time with seconds and an AM/PM marker.
            // SimpleDateFormat without an explicit locale matches the names against the device's
            // default locale. The displayed form drops the weekday and the seconds.
            String oldformat = slot.getStartDate();
            try {
                SimpleDateFormat sdfSource = new SimpleDateFormat("EEEE, dd MMM yyyy, hh:mm:ss aaa");
                Date date = sdfSource.parse(Objects.requireNonNull(oldformat));
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy , hh:mm a");
                String newformat = sdf.format(Objects.requireNonNull(date));
                timeHolder.tv_StartDate.setText(mContext.getString(R.string.date) + " " + newformat);
            } catch (Exception pe) {
               pe.printStackTrace();
            }

            // If this parse fails, timeInMillis stays 0. The identical parse into startDate below
            // then fails too, so the requireNonNull check there throws before any click handler
            // could pass 0 to addToCalendar.
            long timeInMillis=0;
            try
            {
                timeInMillis =   Objects.requireNonNull(new SimpleDateFormat("EEEE, dd MMM yyyy, hh:mm:ss aaa").parse(Objects.requireNonNull(slot.getStartDate()))).getTime();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }

            // Module keys match exactly and case-sensitively. A null module throws here and skips
            // the rest of the bind, and any unlisted key falls back to the calendar icon.
            switch (Objects.requireNonNull(slot.getEventModule())) {
                case "zoom":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.video_camera);
                    break;
                case "quiz":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.quiz);
                    break;
                case "assign":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.ebook);
                    break;
                case "facetoface":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.ic_ilt);
                    break;
                case "workshop":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.workshop);
                    break;
                case "chat":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.chat);
                    break;
                case "feedback":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.feedback);
                    break;
                case "survey":
                    timeHolder.ModImage.setBackgroundResource(R.drawable.statistics);
                    break;
                default:
                    timeHolder.ModImage.setBackgroundResource(R.drawable.calendar);
                    break;
            }

            Date startDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMM yyyy, hh:mm:ss aaa");
            try {
                startDate = sdf.parse(Objects.requireNonNull(slot.getStartDate()));
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Compares against the device clock in milliseconds. A start equal to now still counts
            // as upcoming, because the test is strictly greater.
            if (System.currentTimeMillis() > Objects.requireNonNull(startDate).getTime()) {
                timeHolder.tv_Interested.setText(mContext.getString(R.string.event_expire));
                timeHolder.tv_Interested.setTextColor(mContext.getResources().getColor(R.color.red));
                // Clearing the listener matters because holders are reused: without it, an expired
                // row could keep an earlier upcoming row's calendar click.
                timeHolder.tv_Interested.setOnClickListener(null);
            } else {
                // A recycled holder may still show an expired row's label and red color.
                timeHolder.tv_Interested.setText("Add to calendar");
                timeHolder.tv_Interested.setTextColor(timeHolder.tv_StartDate.getTextColors());

                // The lambda can only capture an effectively final local, and timeInMillis is
                // reassigned above, so it is copied here.
                long timeNew=timeInMillis;
                timeHolder.tv_Interested.setOnClickListener(view -> {
                    // The title is a fixed prefix plus the module key, and the location extra
                    // receives the event name. Each bind sets a fresh listener that captures the
                    // slot bound now.
                    addToCalendar(mContext, "Teams by Acme Event : " + slot.getEventModule(),timeNew, slot.getEventName());
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Counts the list as it is now, so items the caller adds or removes appear only after a
        // notify call.
        return list.size();
    }

    /**
     * Finds the row's views once, when the holder is created, so binds do not search the view tree
     * again.
     */
    public static class TimeHolder extends RecyclerView.ViewHolder
    {
        TextView txtName,tv_Interested,tv_StartDate,tv_module_name,txt_Duration;
        ImageView ModImage;

        public TimeHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txt_Duration = itemView.findViewById(R.id.txt_Duration);
            tv_StartDate = itemView.findViewById(R.id.tv_StartDate);
            tv_module_name = itemView.findViewById(R.id.tv_module_name);
            ModImage = itemView.findViewById(R.id.ModImage);
            tv_Interested = itemView.findViewById(R.id.tv_Interested);
        }
    }
}
