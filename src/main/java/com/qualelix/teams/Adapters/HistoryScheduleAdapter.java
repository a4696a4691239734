/*
 * Shows a mixed list of schedule rows, category rows and label rows in a RecyclerView, choosing
 * each row's layout and binding from the item's list item type (1, 2 or 3). Tapping a schedule row
 * opens the live session details screen with the Schedule as an extra, and tapping a category row
 * opens the category history screen with its id and name; label rows have no click. The filter
 * builds a narrowed list from backUpList, and publishResults swaps it into list. Binding, clicks
 * and the item count all read list, so positions always refer to the currently filtered list.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.LiveSessionDetailsActivity;
import com.qualelix.teams.Activities.SessionHistoryCategoryActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Interfaces.HistoryCategory;
import com.qualelix.teams.Model.Label;
import com.qualelix.teams.Model.Schedule;
import com.qualelix.teams.Model.ScheduleCategory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context mContext;

    /**
     * list is what the adapter currently shows, and backUpList is the source the filter searches.
     * Both start as the same list object passed to the constructor, and the filter only reassigns
     * list.
     */
    ArrayList<HistoryCategory> list, backUpList;

    public HistoryScheduleAdapter(Context mContext, ArrayList<HistoryCategory> list) {
        this.mContext = mContext;
        this.list = list;
        backUpList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view types 1, 2 and 3 are handled, so any other type leaves holder null and returns
        // it.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        switch (viewType) {

            case 1:
                view = inflater.inflate(R.layout.inflate_live_schedule, parent, false);
                ScheduleHolder scheduleHolder = new ScheduleHolder(view);
                // The listener is set once per holder when it is created, not on every bind. That
                // is why it reads the position at tap time through getAdapterPosition, which
                // follows the current list after filtering.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(v);
                        // The cast relies on type-1 rows always holding Schedule items, which
                        // getItemViewType guarantees because the view type comes from the item
                        // itself.
                        Schedule schedule = (Schedule) list.get(scheduleHolder.getAdapterPosition());
                        Intent intent = new Intent(mContext, LiveSessionDetailsActivity.class);
                        // Passing the Schedule object as an extra requires it to be Serializable
                        // or Parcelable.
                        intent.putExtra("Schedule",schedule);
                        mContext.startActivity(intent);
                    }
                });
                holder = scheduleHolder;
                break;
            case 2:
                view = inflater.inflate(R.layout.inflate_history_category, parent, false);
                CategoryHolder categoryHolder = new CategoryHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard(v);
                        // A category row passes only its id and name, not the whole object.
                        ScheduleCategory category = (ScheduleCategory) list.get(categoryHolder.getAdapterPosition());
                        Intent intent = new Intent(mContext, SessionHistoryCategoryActivity.class);
                        intent.putExtra("CategoryId", category.getCategoryId());
                        intent.putExtra("CategoryName", category.getCategoryName());
                        mContext.startActivity(intent);
                    }
                });
                holder = categoryHolder;
                break;
            case 3:
                view = inflater.inflate(R.layout.inflate_label, parent, false);
                holder = new LabelHolder(view);
                break;

        }
        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // The number returned here must match the cases in onCreateViewHolder and
        // onBindViewHolder, and the casts in both depend on it.
        return list.get(position).getListItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case 1:
                Schedule schedule = (Schedule) list.get(position);
                ScheduleHolder scheduleHolder = (ScheduleHolder) holder;
                scheduleHolder.tv_title.setText(schedule.getTitle());
                // A faculty of Ann and a start time of 10:00 gives "By Ann at 10:00".
                String s = "By " + schedule.getFaculty() + " at " + schedule.getSTime();
                scheduleHolder.tv_time.setText(s);
                // getDayMonth returns day, month abbreviation and two-digit year. For "05/03/2021"
                // it returns ["05", "Mar", "21"], so the day view shows "05" and the month view
                // shows "Mar 21".
                String date[] = getDayMonth(schedule.getSDate());
                scheduleHolder.tv_day.setText(date[0]);
                scheduleHolder.tv_month.setText(date[1] + " " + date[2]);
                // Holders are recycled, so the green background is reset on every bind, and the
                // Completed case then overrides it with dark cyan.
                scheduleHolder.dateLayout.setBackgroundColor
                        (mContext.getResources().getColor(R.color.light_green));
                // A switch on a String throws NullPointerException if getFullStatus returns null.
                // Only "Ongoing" and "Completed" get special text, and every other status shows
                // the duration.
                switch (schedule.getFullStatus()) {
                    case "Ongoing":
                        // While ongoing, a non-empty video id means the stream is already running.
                        // A null or empty id shows the will-start-soon message instead.
                        if (schedule.getVideoId() != null && schedule.getVideoId().length() > 0)
                            scheduleHolder.tv_duration.setText(R.string.streaming_live);
                        else
                            scheduleHolder.tv_duration.setText(R.string.live_session_will_start_in_a_moment);
                        scheduleHolder.tv_duration.setTextColor(
                                mContext.getResources().getColor(R.color.green));
                        break;
                    case "Completed":
                        scheduleHolder.dateLayout.setBackgroundColor
                                (mContext.getResources().getColor(R.color.dark_cyan));
                        scheduleHolder.tv_duration.setText(schedule.getCategory());
                        // Copying tv_time's colours clears any green or cyan left on this recycled
                        // view by an earlier bind.
                        scheduleHolder.tv_duration.setTextColor(scheduleHolder.tv_time.getTextColors());
                        break;
                    default:
                        scheduleHolder.tv_duration.setTextColor(
                                mContext.getResources().getColor(R.color.dark_cyan));
                        // A duration of 45 is joined directly to the minute string resource, so
                        // any spacing has to come from that resource.
                        scheduleHolder.tv_duration.setText(schedule.getDurationMinutes() + mContext
                                .getString(R.string.minute));
                }


                break;
            case 2:
                ScheduleCategory category = (ScheduleCategory) list.get(position);
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.tv_title.setText(category.getCategoryName());
                categoryHolder.tv_count.setText(category.getVideosCount() + " Videos");
                try {
                    // An empty or null name throws here. The exception is caught and the initial
                    // view keeps whatever text it already had.
                    String initial = category.getCategoryName().substring(0, 1);
                    categoryHolder.tv_initial.setText(initial);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                LabelHolder labelHolder = (LabelHolder) holder;
                Label label = (Label) list.get(position);
                labelHolder.tv_label.setText(label.getLabel());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of a schedule row, looked up once per holder so binding does not search the
     * layout again.
     */
    public static class ScheduleHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_duration, tv_title, tv_time, tv_day, tv_month;
        LinearLayout dateLayout;

        public ScheduleHolder(@NonNull View itemView) {
            super(itemView);
            tv_duration = itemView.findViewById(R.id.tv_sch_duration);
            tv_title = itemView.findViewById(R.id.tv_sch_title);
            tv_time = itemView.findViewById(R.id.tv_sch_time);
            tv_day = itemView.findViewById(R.id.tv_sch_day);
            tv_month = itemView.findViewById(R.id.tv_sch_month);
            dateLayout = itemView.findViewById(R.id.date_time_layout);
        }
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_label;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);

        }
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_title, tv_count, tv_initial;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            tv_initial = itemView.findViewById(R.id.tv_sch_category_initial);
            tv_title = itemView.findViewById(R.id.tv_sch_category_title);
            tv_count = itemView.findViewById(R.id.tv_sch_category_vid_count);
        }
    }

    /**
     * Uses the tapped view's window token to close the soft keyboard before the next screen opens.
     */
    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Parses a dd/MM/yyyy date and reformats it as "dd MMM yy", then splits it on spaces into
     * three parts. If parsing fails it returns a three-element array of nulls, which the caller
     * concatenates as "null null". The month name follows the device's default locale.
     */
    private String[] getDayMonth(String scheduled) {
        String[] date_month = new String[3];
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(scheduled);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yy");
            date_month = formatter.format(date).split(" ");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_month;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Its performFiltering runs on a worker thread and
        // publishResults runs on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchText = constraint.toString().trim();
                // The result goes only into a local list here, on the filter thread; the shown
                // list is replaced in publishResults. Whitespace-only input restores the whole list.
                ArrayList<HistoryCategory> result;
                if (searchText.isEmpty()) {
                    result = backUpList;
                } else {
                    // Each space-separated word must appear, ignoring case, in the title or
                    // category name. For example, "java intro" matches "Intro to Java" but not
                    // "Java Basics". Consecutive spaces yield empty tokens, which every string
                    // contains, so they never exclude a row.
                    String[] searchText_array = searchText.split(" ");
                    ArrayList<HistoryCategory> filtered_list = new ArrayList<>();

                    for (HistoryCategory category : backUpList) {

                        boolean add = false;

                        // Only types 1 and 2 are tested. Label rows (type 3) leave add false, so
                        // any non-empty search drops all labels.
                        switch (category.getListItemType()) {

                            case 1:
                                // add ends true only if every word matches, because the first
                                // missing word sets it false and stops the loop.
                                for (int i = 0; i < searchText_array.length; i++) {
                                    String s = ((Schedule) category).getTitle().toLowerCase();
                                    if (s.contains(searchText_array[i].toLowerCase())) {
                                        add = true;
                                    } else {
                                        add = false;
                                        break;
                                    }
                                }
                                break;
                            case 2:
                                for (int i = 0; i < searchText_array.length; i++) {
                                    String s = ((ScheduleCategory) category).getCategoryName().toLowerCase();
                                    if (s.contains(searchText_array[i].toLowerCase())) {
                                        add = true;
                                    } else {
                                        add = false;
                                        break;
                                    }
                                }
                                break;
                        }

                        if (add) {
                            filtered_list.add(category);
                        }

                    }
                    result = filtered_list;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // list is replaced and backUpList is left untouched, so clearing the search later
                // restores the full list.
                list = (ArrayList<HistoryCategory>) results.values;
                notifyDataSetChanged();
            }
        };

    }
}
