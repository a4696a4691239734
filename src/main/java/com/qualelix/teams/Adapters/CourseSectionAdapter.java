/*
 * Lists the modules of a course. Each row shows the module name, its completion percentage read
 * from SQLiteHandler, and a tick icon. Tapping a row opens CourseContentActivity with the module's
 * id under "ModuleId". The percentage is queried from the database on every bind, so a rebind
 * shows any read marks recorded since the last one.
 */
package com.qualelix.teams.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.CourseContentActivity;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;

import java.util.ArrayList;

public class CourseSectionAdapter extends RecyclerView.Adapter<CourseSectionAdapter.ModuleHolder> {
    Context mContext;
    ArrayList<CourseModule> list;
    /**
     * Used only for the per-module percentage lookup during binding.
     */
    private SQLiteHandler dbHandler;


    public CourseSectionAdapter(Context mContext, ArrayList<CourseModule> list) {
        this.mContext = mContext;
        this.list = list;
        dbHandler = new SQLiteHandler(mContext);
    }

    @Override
    public ModuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.inflate_my_course_module, parent, false);

        final ModuleHolder holder = new ModuleHolder(view);
        // The position is read at click time because holders are reused for other rows.
        holder.module_layout.setOnClickListener(view1 -> {
            int pos = holder.getAdapterPosition();
            CourseModule module_details = list.get(pos);

            Intent intent = new Intent(mContext, CourseContentActivity.class);
            intent.putExtra("ModuleId", module_details.getModuleId());
            mContext.startActivity(intent);

        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ModuleHolder holder, int position) {
        CourseModule cd = list.get(position);
        // A null, blank or literal "null" name is shown as "Read". Any other name is shown as
        // stored, untrimmed.
        String module_name = cd.getName() == null ? "" : cd.getName().trim();
        if (cd.getName() == null || module_name.equalsIgnoreCase("") || module_name.equalsIgnoreCase("null")) {
            module_name = "Read";
            holder.module_title.setText(module_name);
        } else {
            holder.module_title.setText(cd.getName());
        }
        int percentage = dbHandler.getCourseModulePercentage(cd.getModuleId());
        String progress = percentage + "%";
        holder.tv_progress.setText(progress);

        // 99 or more counts as complete: the completed label and read tick are shown, the icon
        // turns green and the percentage is hidden. Below that, the percentage shows only when
        // above zero; for example 45 shows "45%", while 0 keeps its space but is invisible.
        if (percentage >= 99) {
            holder.iv_read.setVisibility(View.VISIBLE);
            holder.tv_completed.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.icon_right_tick_green).into(holder.modicon);
        } else {
            holder.iv_read.setVisibility(View.GONE);
            holder.tv_completed.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.icon_right_tick).into(holder.modicon);
            if (percentage > 0) {
                holder.tv_progress.setVisibility(View.VISIBLE);
            } else {
                holder.tv_progress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per holder.
     */
    static class ModuleHolder extends RecyclerView.ViewHolder {
        CustomTextView module_title, tv_progress, tv_completed;
        LinearLayout module_layout;
        ImageView modicon, iv_read;

        ModuleHolder(View itemView) {
            super(itemView);
            module_title = itemView.findViewById(R.id.module_title);
            module_layout = itemView.findViewById(R.id.module_layout);
            modicon = itemView.findViewById(R.id.module_modicon);
            tv_progress = itemView.findViewById(R.id.tv_module_progress);
            tv_completed = itemView.findViewById(R.id.tv_module_completed);
            iv_read = itemView.findViewById(R.id.iv_module_read);
        }
    }

}
