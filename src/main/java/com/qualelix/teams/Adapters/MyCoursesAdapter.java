/*
 * Lists enrolled courses with title, availability status, progress, expiry text and image, and
 * opens a course when a card of type "C" is tapped. onBindViewHolder chooses the status text and
 * status-dot colour from the course type. For type "M" it also checks whether the course's files
 * exist on the device. The click listener is set once per holder. It stores the tapped course's
 * identifiers in SharedPreferences, then starts CourseSectionActivity, so screens that read those
 * preferences see the course opened last.
 */
package com.qualelix.teams.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.CourseSectionActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.CustomUI.RoundedCornersTransform;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Redesign.EnrolledCourse;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MyCoursesAdapter extends RecyclerView.Adapter<MyCoursesAdapter.ViewHolder>{
    private Context mContext;
    private ArrayList<EnrolledCourse> list;
    private ProgressDialog pd;
    private AlertDialog ad;
    private SQLiteHandler dbHandler;

    public MyCoursesAdapter(Context mContext, ArrayList<EnrolledCourse> list) {
        this.mContext = mContext;
        this.list = list;
        dbHandler = new SQLiteHandler(mContext);
        // The dialog cannot be cancelled by the user, and onCreateViewHolder replaces its waiting
        // text with the activating string.
        pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.inflate_mycourses, parent,false);

        ViewHolder holder = new ViewHolder(v);
        pd.setMessage(mContext.getString(R.string.activating));

        holder.cardlayout.setOnClickListener(v1 -> {
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed or
            // before a pending layout, so taps then are ignored.
            if(position < 0) return;
            EnrolledCourse clicked = list.get(holder.getAdapterPosition());
            // The type is upper-cased, so "c" and "C" both open the course; any other type matches
            // no case and the tap does nothing.
            String type = clicked.getType().toUpperCase();

                switch (type){
                    case "C":
                        // Each value is kept in its own preferences file under a key of the same
                        // name. The university ids are reset to "0" and the course fields are
                        // overwritten, replacing what an earlier selection stored.
                        SharedPreferences univIdPref = mContext.getSharedPreferences("UnivId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor univIdEditor = univIdPref.edit();
                        univIdEditor.putString("UnivId", "0");
                        univIdEditor.apply();

                        SharedPreferences univUserIdPref = mContext.getSharedPreferences("UnivUserId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor univUserIdEditor = univUserIdPref.edit();
                        univUserIdEditor.putString("UnivUserId", "0");
                        univUserIdEditor.apply();

                        // The preference CourseId receives getLmsCourseId and ProductId receives
                        // getCourseId, while the Intent below carries getCourseId as "CourseId"
                        // and getLmsCourseId as "LMSCourseId".
                        SharedPreferences courseIdPref = mContext.getSharedPreferences("CourseId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor courseIdEditor = courseIdPref.edit();
                        courseIdEditor.putString("CourseId", "" + clicked.getLmsCourseId());
                        courseIdEditor.apply();

                        SharedPreferences productIdPref = mContext.getSharedPreferences("ProductId", Context.MODE_PRIVATE);
                        SharedPreferences.Editor productIdEditor = productIdPref.edit();
                        productIdEditor.putString("ProductId", "" + clicked.getCourseId());
                        productIdEditor.apply();

                        SharedPreferences courseNamePref = mContext.getSharedPreferences("Course_Name", Context.MODE_PRIVATE);
                        SharedPreferences.Editor courseNameEditor = courseNamePref.edit();
                        courseNameEditor.putString("Course_Name", "" + clicked.getName());
                        courseNameEditor.apply();
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the activity started here reads the new values within
                        // the same process.
                        Intent i = new Intent(mContext, CourseSectionActivity.class);
                        i.putExtra("CourseId", clicked.getCourseId());
                        i.putExtra("LMSCourseId", clicked.getLmsCourseId());
                        i.putExtra("CourseName", clicked.getName());
                        mContext.startActivity(i);
                        break;
                }

       });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EnrolledCourse course = list.get(position);
        holder.title.setText(course.getName());
        // The status dot's background must be a GradientDrawable or this cast throws; setColor
        // recolours that drawable on every bind.
        GradientDrawable drawable = (GradientDrawable) holder.status_circle.getBackground();
        // Type "U" is compared exactly here; it hides the bar and percentage and always shows
        // online availability.
        if(course.getType().equals("U")){
            holder.pb.setVisibility(View.GONE);
            holder.percentage.setVisibility(View.GONE);
            holder.status.setText(mContext.getString(R.string.online_available));
            drawable.setColor(Color.parseColor("#00B16A"));
            holder.pb.setProgress(course.getProgress());
            holder.percentage.setText(course.getProgress()+"%");
        }else {
            holder.pb.setVisibility(View.VISIBLE);
            holder.percentage.setVisibility(View.VISIBLE);
            // Type "M" counts as available offline only if a path named by Model.getMD5 of the id
            // text exists under Model.appPath; for example, id 42 checks Model.appPath + "/" +
            // getMD5("42").
            if(course.getType().equals("M")) {
                String md5 = Model.getMD5(course.getCourseId()+"");
                File f = new File(Model.appPath + "/" + md5);
                if (f.exists()) {
                    holder.status.setText(R.string.offline_available);
                    drawable.setColor(Color.parseColor("#78909c"));
                } else {
                    holder.status.setText(R.string.offline_content_not_found);
                    drawable.setColor(Color.parseColor("#FFD32F2F"));
                }
            }else {
                // Any other type, including "C", shows online availability.
                holder.status.setText(R.string.online_available);
                drawable.setColor(Color.parseColor("#00B16A"));
            }
            int progress = course.getProgress();
            holder.pb.setProgress(progress);
            // The label is capped at "100%" while the bar gets the raw value, which ProgressBar
            // clamps to its maximum, so a progress of 130 shows "100%".
            if (progress >= 100) {
                holder.percentage.setText("100%");
            } else {
                holder.percentage.setText(progress + "%");
            }
        }
        // getDeviceId supplies the expiry text; the value "Not Mentioned", in any case, switches
        // to a fixed message instead of "Expires on ...".
        if(course.getDeviceId().equalsIgnoreCase("Not Mentioned")) holder.duration.setText("Expiry Not Mentioned ");
        else holder.duration.setText("Expires on "+course.getDeviceId());

        // An image is loaded only for a non-empty URL. Team code "YULU", in any case, gets a 200
        // by 200 resize and its own placeholder; other teams get 80 by 80. Both pass through
        // RoundedCornersTransform.
        if(course.getImage()!=null && !course.getImage().isEmpty()){
            if(PrefrenceServices.getInstance().getTeamCode().equalsIgnoreCase("YULU")) {
                Picasso.with(mContext).load(course.getImage()).transform(new RoundedCornersTransform()).resize(200, 200).placeholder(R.drawable.yulubike_logo).into(holder.civ);
            }else {
                Picasso.with(mContext).load(course.getImage()).transform(new RoundedCornersTransform()).resize(80, 80).placeholder(R.drawable.course_image_3).into(holder.civ);
            }
        }

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner class, so each holder refers to its adapter; the views are looked up once per
     * inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        CustomTextView title,duration,percentage,status;
        ProgressBar pb;
        ImageView civ;
        LinearLayout cardlayout;
        View status_circle;

        public ViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.course_title);
            duration = view.findViewById(R.id.course_duration);
            percentage = view.findViewById(R.id.course_percentage);
            pb= view.findViewById(R.id.course_progress);
            civ= view.findViewById(R.id.mycourse_logo);
            cardlayout = view.findViewById(R.id.course_card_layout);
            status = view.findViewById(R.id.tv_course_status);
            status_circle = view.findViewById(R.id.course_status_color);
        }
    }
}
