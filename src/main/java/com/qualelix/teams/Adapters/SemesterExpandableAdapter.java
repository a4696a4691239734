/*
 * Shows semesters as expandable groups and their subjects as child rows, using the thoughtbot
 * expandable RecyclerView library. Group rows show the title, the number of subjects and a
 * duration in months. Child rows show a one-based index and the subject name. Tapping a child's
 * name or its row opens CourseSectionActivity with that subject's course id, subject id, LMS
 * course id and name. Each group holder turns its arrow by 180 degrees on every expand or collapse
 * and keeps its own angle.
 */
package com.qualelix.teams.Adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lurningo.android.R;
import com.qualelix.teams.Activities.CourseSectionActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Redesign.CourseSemester;
import com.qualelix.teams.Redesign.CourseSubject;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class SemesterExpandableAdapter extends ExpandableRecyclerViewAdapter<SemesterExpandableAdapter.SemesterViewHolder, SemesterExpandableAdapter.SubjectHolder> {
    Context mContext;


    public SemesterExpandableAdapter(Context mContext, List<? extends ExpandableGroup> groups) {
        // The library takes ownership of the group list and uses it to work out which flat
        // positions are groups and which are children.
        super(groups);
        this.mContext = mContext;

    }

    @Override
    public SemesterViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_my_course_semester, parent, false);
        return new SemesterViewHolder(view);
    }

    @Override
    public SubjectHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_my_course_subject, parent, false);
        return new SubjectHolder(view);
    }

    @Override
    public void onBindChildViewHolder(SubjectHolder holder, int flatPosition, ExpandableGroup group,int childIndex) {
        // The group is cast to CourseSemester, so every group passed to the constructor must be a
        // CourseSemester whose items are CourseSubject objects. Otherwise binding throws
        // ClassCastException.
        final CourseSubject subject = ((CourseSemester)group).getItems().get(childIndex);
        holder.tvTitle.setText(subject.getName());

        // childIndex counts within the group, so numbering restarts at 1 in each semester.
        holder.subject_modicon.setText(String.format("%s", childIndex + 1));
        // The title and the whole row each get a listener that launches the same screen with the
        // same four extras.
        holder.tvTitle.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, CourseSectionActivity.class);
            intent.putExtra("CourseId", subject.getCourseId());
            intent.putExtra("SubjectId", subject.getSubjectId());
            intent.putExtra("LMSCourseId", subject.getLmsCourseId());
            intent.putExtra("CourseName", subject.getName());
            mContext.startActivity(intent);
        });

        holder.subject_layout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, CourseSectionActivity.class);
            intent.putExtra("CourseId", subject.getCourseId());
            intent.putExtra("SubjectId", subject.getSubjectId());
            intent.putExtra("LMSCourseId", subject.getLmsCourseId());
            intent.putExtra("CourseName", subject.getName());
            mContext.startActivity(intent);
        });

    }

    @Override
    public void onBindGroupViewHolder(SemesterViewHolder holder, int flatPosition, ExpandableGroup group) {
        final CourseSemester semester= (CourseSemester)group;


        holder.tvName.setText(group.getTitle());
        // getItemCount on the group is its number of child subjects, not the adapter's row count.
        holder.txt_title_new.setText("Total Subject : "+group.getItemCount());
        // The duration value is printed as it is, with "months" appended.
        holder.txt_total_progress.setText("Duration : "+semester.getDuration()+" months");
    }


    public static class SemesterViewHolder extends GroupViewHolder {

        CustomTextView tvName;
        CustomTextView txt_title_new;
        CustomTextView txt_total_progress;
        ImageView iv_arrow;
        /**
         * Holds 0 or 180 after each toggle and is the angle the next rotation starts from.
         */
        int rotationAngle = 0;
        SemesterViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.semester_title);
            iv_arrow = itemView.findViewById(R.id.iv_semester_arrow);
            txt_title_new = itemView.findViewById(R.id.txt_title_new);
            txt_total_progress = itemView.findViewById(R.id.txt_total_progress);
        }

        @Override
        public void expand() {
            // super runs first so the library records the new state, then the arrow turns.
            super.expand();
            animate();
        }

        @Override
        public void collapse() {
            // Collapse uses the same rotation as expand, so every toggle turns the arrow a further
            // half turn in one direction.
            super.collapse();
            animate();
        }


        private void animateExpand() {
            ObjectAnimator rotate=ObjectAnimator.ofFloat(iv_arrow, "rotation",rotationAngle,180+rotationAngle);
            rotate.setDuration(300);
            rotate.start();
            rotationAngle+=180;
            rotationAngle = rotationAngle % 360;

        }

        /**
         * Example: starting at 0, the arrow animates to 180 and 180 is stored. The next toggle
         * animates from 180 to 360, and the modulo stores 0, which looks the same as 360.
         */
        private  void animate(){
            ObjectAnimator rotate=ObjectAnimator.ofFloat(iv_arrow, "rotation",rotationAngle,rotationAngle+180);
            rotate.setDuration(250);
            rotate.start();
            rotationAngle+=180;
            rotationAngle = rotationAngle % 360;
        }


        private void animateCollapse() {
            ObjectAnimator rotate=ObjectAnimator.ofFloat(iv_arrow, "rotation",rotationAngle,180+rotationAngle);
            rotate.setDuration(300);
            rotate.start();
            rotationAngle+=180;
            rotationAngle = rotationAngle % 360;
        }
    }



    /**
     * Holds the subject's name, its index label and the row container that also accepts taps.
     */
    static class SubjectHolder extends ChildViewHolder {
        CustomTextView tvTitle;
        CustomTextView subject_modicon;
        LinearLayout subject_layout;

        SubjectHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.subject_title);
            subject_modicon = itemView.findViewById(R.id.subject_modicon);
            subject_layout = itemView.findViewById(R.id.subject_layout);

        }

    }
}
