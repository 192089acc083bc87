/*
 * Binds a list of other apps to a RecyclerView, one row per app showing its name; tapping a row
 * opens that app's store listing. The adapter keeps the caller's list itself rather than a copy,
 * so the item count and binding follow later changes to that list once the adapter is notified.
 */
package com.talteno.webseries.freemovie.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talteno.webseries.freemovie.R;
import com.talteno.webseries.freemovie.model.MoreAppModel;

import java.util.ArrayList;

/**
 * A row per app showing its name; tapping a row opens that app's store page.
 */
public class DevelopMoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<MoreAppModel> arrayMore;

    public DevelopMoreAppAdapter(Context context, ArrayList<MoreAppModel> arrayMore) {
        this.context = context;
        this.arrayMore = arrayMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. The item layout's root must
        // be a TextView, because binding casts itemView directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MoreAppModel moreAppModel = arrayMore.get(position);
        ((TextView) holder.itemView).setText(moreAppModel.app_name);
        // A new listener is set on every bind, so a recycled row opens the app that is bound to it
        // now, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme goes to an installed store app first.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + moreAppModel.package_name)));
                } catch (ActivityNotFoundException anfe) {
                    // If no app handles market: links, the tap falls back to the web listing for
                    // the same package name.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + moreAppModel.package_name)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayMore.size();
    }
}
