/*
 * Feeds an ExpandableListView with theatres as groups and their films as children. Each theatre
 * map in theatre_name carries a "name" that keys the Films map, so getChildrenCount and getChild
 * both resolve a group's films through that lookup. Child rows show a film's name, times, rating
 * and a thumbnail loaded with AQuery. Group and child rows both have a favourite icon whose state
 * is read from Db_class and toggled there, with the database opened and closed around each access.
 * Theatre rows also offer map directions and dialling, through a popup menu or a dialog depending
 * on the platform level.
 */
package kannur.com.film;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.HashMap;
import java.util.List;

public class Expandable_list_adapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Keyed by a theatre's "name" value; each list holds that theatre's film maps, read for
     * "name", "time", "rating" and "image".
     */
    private HashMap<String, List<HashMap<String, String>>> Films;
    /**
     * Fixes the group order; each entry is read for "name", "lat", "lon" and "phone", and every
     * name must also be a key in Films.
     */
    private List<HashMap<String, String>> theatre_name;
    commonmethods cm = new commonmethods();

    public Expandable_list_adapter(Context context, List<HashMap<String, String>> theatre_name,
                                   HashMap<String, List<HashMap<String, String>>> Films) {
        this.context = context;
        this.Films = Films;
        this.theatre_name = theatre_name;
    }

    /**
     * Resolves the group's theatre name, then indexes that theatre's film list; a name absent from
     * Films gives a null list and the call throws.
     */
    public Object getChild(int groupPosition, int childPosition) {

        HashMap<String, String> temp = theatre_name.get(groupPosition);
        return Films.get(temp.get("name"))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v,
                             ViewGroup parent) {

        // A recycled row is reused as is; only a missing one is inflated, with no parent attached.
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.row, null);
        }
        ImageView view = (ImageView) v.findViewById(R.id.film_thumb);
        ImageView comments = (ImageView) v.findViewById(R.id.review);
        TextView tv_name = (TextView) v.findViewById(R.id.name);
        TextView tv_time = (TextView) v.findViewById(R.id.tel1);
        // Marking the view selected lets long show times scroll, if the layout ellipsizes this
        // text as a marquee.
        tv_time.setSelected(true);
        RatingBar rb = (RatingBar) v.findViewById(R.id.rating);

        final HashMap<String, String> temp = (HashMap<String, String>) getChild(groupPosition, childPosition);
        tv_name.setText(temp.get("name"));
        tv_time.setText(temp.get("time"));
        // Layer 2 of a RatingBar's progress drawable is the filled-star layer, so only the filled
        // stars turn yellow.
        LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        // For example, "3.5" shows three and a half stars, while a missing or non-numeric rating
        // throws and is shown as one star.
        try {
            rb.setRating(Float.parseFloat(temp.get("rating")));
        } catch (Exception e) {
            rb.setRating(Float.parseFloat("1.0"));
        }

        AQuery aq = new AQuery(v);
        final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);


        // Caches the thumbnail in memory and on file, and falls back to off_line_image when the
        // URL cannot be loaded.
        aq.id(R.id.film_thumb).image(temp.get("image"), true, true, 0, R.drawable.off_line_image);

        // A new Db_class is created per bind and captured by the favourite listener below.
        final Db_class db = new Db_class(context);
        db.open();
        if (db.film_is_fav(temp.get("name") + "".trim()))
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
        else
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
        db.close();

        // Opens the review page for this film, passing its name, image URL and "rev" as the "fun"
        // extra.
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, Review_page_home.class).putExtra("f_name", temp.get("name"))
                        .putExtra("image_url", temp.get("image")).putExtra("fun", "rev"));
            }
        });

        // The toggle only swaps the icon; the child list itself is unchanged, so no refresh is
        // requested.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is opened again here and closed after the toggle.
                db.open();
                if (db.film_is_fav(temp.get("name") + "".trim())) {
                    db.delete_from_fav_film(temp.get("name") + "".trim());
                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));

                } else {
                    db.add_to_fav_film(temp.get("name"));

                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
                }
                db.close();
            }
        });


        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        HashMap<String, String> temp = theatre_name.get(groupPosition);
        // Uses the same name lookup as getChild, so both fail the same way for a theatre missing
        // from Films.
        return Films.get(temp.get("name")).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position, not the theatre map; callers needing theatre data read
        // theatre_name directly.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return theatre_name.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View v,
                             ViewGroup parent) {
        // Created before binding so the favourite check and the favourite listener share one
        // instance.
        final Db_class db = new Db_class(context);
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.row2, null);
        }
        TextView name = (TextView) v.findViewById(R.id.name);
        TextView time = (TextView) v.findViewById(R.id.tel1);
        ImageView iv = (ImageView) v.findViewById(R.id.imgcall);
        final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);

        final HashMap<String, String> temp = theatre_name.get(groupPosition);

        name.setText("" + temp.get("name"));
        // Group and child layouts share the tel1 id; group rows hide it because a theatre has no
        // show time.
        time.setVisibility(View.GONE);

        // Captured for the click handlers, which call trim on them, so each theatre map must hold
        // non-null lat, lon and phone.
        final String lat = temp.get("lat");
        final String lon = temp.get("lon");
        final String phone = temp.get("phone");

        db.open();
        if (db.theat_is_fav(temp.get("name") + "".trim()))
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
        else
            fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
        db.close();

        // Builds the locate/call dialog first, then decides which actions are available and
        // whether to show a popup menu or that dialog.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog dl = new Dialog(context);
                dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dl.setContentView(R.layout.gps_dialog_box);
                dl.setTitle(null);
                Button gps = (Button) dl.findViewById(R.id.gps_dialog_locate_theatre);
                Button call = (Button) dl.findViewById(R.id.gps_dialog_Call_theatre);
                // Setting up the dialog buttons is guarded; a failure only shows a message and the
                // rest of the handler still runs.
                try {
                    gps.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A coordinate of "0" in either field means the theatre has no
                            // location.
                            if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
                                Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
                            } else {
                                try {

                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
                                    context.startActivity(intent);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A phone that is blank after trimming counts as no number.
                            if ((phone.trim().length()) > 0) {

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone
                                ));

                                context.startActivity(intent);
                            } else {

                                Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e) {

                    Toast.makeText(context, "uncaught exeption", Toast.LENGTH_LONG).show();

                }
                boolean loc, no;

                // For example, lat "11.8", lon "75.3" and phone "" give loc true and no false, so
                // the location-only menu is used.
                if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
                    loc = false;
                } else {
                    loc = true;
                }
                if ((phone.trim().length()) > 0) {
                    no = true;
                } else {
                    no = false;
                }

                Log.e("", "loc" + loc + "   phone" + no);
                // Build.VERSION.SDK is the API level as text; above 11 a PopupMenu anchored to the
                // tapped icon is used, otherwise the prepared dialog is shown.
                if (Integer.valueOf(Build.VERSION.SDK) > 11) {
                    PopupMenu pop = new PopupMenu(context, v);
                    // Menu resource is picked from the two flags: both, call only or location
                    // only.
                    if (loc && no) {
                        pop.getMenuInflater().inflate(R.menu.both, pop.getMenu());
                    } else if (no) {
                        pop.getMenuInflater().inflate(R.menu.call_only, pop.getMenu());
                    } else if (loc) {
                        pop.getMenuInflater().inflate(R.menu.loc_only, pop.getMenu());
                    } else {
                        Toast.makeText(context, "Location/Contact number not available....", Toast.LENGTH_LONG).show();
                    }

                    pop.show();
                    pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Menu items repeat the same availability checks as the dialog buttons
                            // before launching maps or the dialler.
                            switch (item.getItemId()) {
                                case R.id.dial_loc:
                                    if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
                                        Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
                                    } else {
                                        try {

                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
                                            context.startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                    }
                                    break;
                                case R.id.dial_call:
                                    if ((phone.trim().length()) > 0) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone
                                        ));

                                        context.startActivity(intent);
                                    } else {

                                        Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
                                    }

                                    break;

                                default:
                                    break;
                            }
                            // Every item path returns false.
                            return false;
                        }
                    });
                } else {
                    dl.show();
                }
            }
        });
        // Unmarking a theatre does not reset the icon here; the refresh rebinds the row, and the
        // rebind reads the favourite state again from the database and shows the outline icon.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.open();
                if (db.theat_is_fav(temp.get("name") + "".trim())) {
                    db.delete_from_fav_theat(temp.get("name") + "".trim());
                    List<HashMap<String, String>> list = Films.get(temp);
                    HashMap<HashMap<String, String>, List<HashMap<String, String>>> hm = new HashMap<HashMap<String, String>, List<HashMap<String, String>>>();
                    hm.put(temp, list);
                    Films.remove(Films.remove(hm));
                    Expandable_list_adapter.this.notifyDataSetChanged();
                } else {
                    // Saves the coordinates and phone with the name so the favourite keeps its
                    // location and number.
                    db.add_to_fav_theate(temp.get("name"), temp.get("lat"), temp.get("lon"), temp.get("phone"));

                    fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
                }
                db.close();
            }

        });
        // This close runs while the view is bound; the click listener opens and closes the
        // database again on its own.
        db.close();

        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list can deliver taps on film rows.
        return true;
    }

}
