/*
 * Adapter that shows each Certificate's course name in a row. It opens the certificate's file path
 * with ACTION_VIEW when the row is tapped. If no installed app can handle the URL, a short toast
 * is shown instead.
 */
package com.qualelix.teams.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.Certificate;

import java.util.ArrayList;

/**
 * Lists the learner's certificates by name. A tap opens the certificate's URL in an app that can
 * view it.
 */
public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateHolder> {
    Context mContext;
    /**
     * The list is held by reference, so changes made by the caller show up after a notify call.
     */
    ArrayList<Certificate> list;

    public CertificateAdapter(Context mContext, ArrayList<Certificate> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public CertificateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_certificate, parent, false);

        final CertificateHolder holder = new CertificateHolder(view);
        // The listener is attached once per holder. It reads the holder's position at click time,
        // so a recycled row opens the certificate it currently shows.
        holder.certificate_layout.setOnClickListener(view1 -> {
            Certificate certificate = list.get(holder.getAdapterPosition());
            try {
                // The file path is parsed as-is into a URI. ActivityNotFoundException is caught so
                // that a device without a matching viewer shows a toast instead of crashing.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(certificate.getFilePath())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.no_app_found, Toast.LENGTH_SHORT).show();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CertificateHolder holder, int position) {
        // The row text is the course name; the file path is used only on click.
        holder.certificate_name.setText(list.get(position).getCourseName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CertificateHolder extends RecyclerView.ViewHolder {
        CustomTextView certificate_name;
        LinearLayout certificate_layout;

        CertificateHolder(View itemView) {
            super(itemView);
            certificate_layout = itemView.findViewById(R.id.certificate_layout);
            certificate_name = itemView.findViewById(R.id.tv_certificate_name);
        }
    }
}
