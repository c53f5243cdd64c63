/*
 * Inflates a gallery_cell for each row and keeps its ImageView in the holder so binding skips the
 * lookup. The model's grid url is loaded into that view through one AQuery made with the adapter's
 * context.
 */
package kannur.com.film;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * One image cell per model, showing its url. The adapter keeps the caller's list, so rows added to
 * it show after notifyDataSetChanged.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.holder> {
    Context c;
    ArrayList<ImageModel> data;
    AQuery aq;

    public GalleryAdapter(Context c, ArrayList<ImageModel> data) {
        this.c = c;
        this.data = data;
        aq = new AQuery(c);
    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        View v = LayoutInflater.from(c).inflate(R.layout.gallery_cell, parent, false);
        return new holder(v);
    }

    @Override
    public void onBindViewHolder(holder h, int position) {
        // Uses getUrl, the grid url, rather than getUrl_hd, which the full-size view loads.
        aq.id(h.image).image(data.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class holder extends RecyclerView.ViewHolder {
        ImageView image;

        holder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.gallery_image);
        }
    }
}
