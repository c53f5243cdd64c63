/*
 * Fills an ExpandableListView whose groups are entries of theatre_name, each with a name, rating
 * and image, and whose children are the entries that Films lists under that group's name, each
 * with a name, time, latitude, longitude and phone. Group rows show a thumbnail, a rating, a
 * review button and a film favourite toggle; child rows show a name and time, a favourite toggle
 * backed by the theatre table, and an icon that offers directions or a call. Each row view creates
 * its own Db_class and opens and closes it around every favourite check and toggle.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.HashMap;
import java.util.List;

public class Exp_List_adapter_for_film_as_parent extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Keyed by a group's "name" value; each group name needs a list here, or get returns null and
	 * getChild and getChildrenCount throw.
	 */
	private HashMap<String, List<HashMap<String,String>>> Films;
	private List<HashMap<String,String>> theatre_name;
	ExpandableListView listView;
	commonmethods cm=new commonmethods();

	public Exp_List_adapter_for_film_as_parent(Context context_, List<HashMap<String,String>> theatre_name_,
			HashMap<String, List<HashMap<String,String>>> Films_,ExpandableListView lv1) {
		this.context = context_;
		this.Films = Films_;
		this.theatre_name = theatre_name_;
		this.listView=lv1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		HashMap<String,String>temp=theatre_name.get(groupPosition);
		// Example: group 0 named "X" and child 2 give the third entry of Films.get("X").
		return Films.get(temp.get("name")).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View v, ViewGroup parent) {
		if (v == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled view keeps its old text and listeners, so every field and listener is set
			// again below on each call.
			v = infalInflater.inflate(R.layout.row2, null);
		}

		// A new helper per row; its constructor already opens a writable database before open is
		// called.
		final Db_class db=new Db_class(context);
//		for theatre
		
		TextView name=(TextView)v.findViewById(R.id.name);
		TextView time=(TextView)v.findViewById(R.id.tel1);
		ImageView iv=	(ImageView)v.findViewById(R.id.imgcall);
		final ImageView fav=	(ImageView)v.findViewById(R.id.imgcall_);
		final HashMap<String,String>temp=(HashMap<String,String>)getChild(groupPosition, childPosition);
		name.setText(""+temp.get("name"));
		String s=""+temp.get("time");
		time.setText(""+temp.get("time"));
		
		final String lat=temp.get("lat");
		final String lon=temp.get("lon");
		final String phone=temp.get("phone");
		
//		select fav or not
		db.open();
		// The icon comes from the theatre favourites table, looked up by the child's name.
		if (db.theat_is_fav(temp.get("name")+"".trim())) 
			fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
		else
			fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
		db.close();
		
      //for view details of hall
      iv.setOnClickListener(new View.OnClickListener() {
    	  
        @Override
	public void onClick(final View v) 
       	{
        	 // The dialog is built on every click but is shown only on API level 11 or lower.
        	 Dialog dl=new Dialog(context);
        	 dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			 dl.setContentView(R.layout.gps_dialog_box);
			 dl.setTitle(null);
			
			 Button gps=(Button)dl.findViewById(R.id.gps_dialog_locate_theatre);
			 Button call=(Button)dl.findViewById(R.id.gps_dialog_Call_theatre);
			 
			 // The dialog's buttons get listeners only when a phone number is present; otherwise
			 // tapping them does nothing.
			 if(phone.trim().length()>0)
			 {
				 try
				 {
					 gps.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View arg0)
						 {
							 // A latitude or longitude of "0", compared as trimmed text, means no
							 // location is known.
							 if(lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0"))
							 {
								 Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
								 return;
							 }
							 else
							 {
								 try
								 {
									 Intent intent = new Intent(Intent.ACTION_VIEW, 
											 Uri.parse("http://maps.google.com/maps?daddr=" + lat+","+lon));
									 // Any exception from startActivity, such as no app handling
									 // the URL, is swallowed.
									 context.startActivity(intent);
								 }
								 catch (Exception e) 
								 {
								 }
							 }
						 }
					 });
					 call.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View arg0)
						 {
							 if(phone.trim().length()>0)
							 {
								 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+phone));
								 context.startActivity(intent);
							 }
							 else
							 {
								 Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
								 return;
							 }
						 }
					 });
				 }
				 catch (Exception e) {
					 Toast.makeText(context, "uncaught exeption", Toast.LENGTH_LONG).show();	
				 }
			 }
	      // These two flags choose which popup menu is inflated below.
	      boolean	loc_TRUE=false;//for checking weather gonna dil or call or none
	      if(lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0"))
	      loc_TRUE=false;
	      else
	      loc_TRUE=true;
	      
	      boolean	number_TRUE=false;
	      if(phone.trim().length()>0)
	      number_TRUE=true;
	      else
	      number_TRUE=false;
	      
         // The SDK string is parsed as an integer: above 11 a PopupMenu is anchored to the tapped
         // icon, and at 11 or lower the dialog is shown instead; "10" gives the dialog.
         if(Integer.valueOf(android.os.Build.VERSION.SDK)>11)
         {
    	 PopupMenu pop =new PopupMenu(context, v);
      	 // Both known gives the both menu, phone only gives call_only, location only gives
      	 // loc_only; with neither, the toast appears and pop.show() is still reached with no items
      	 // inflated.
      	 if(loc_TRUE && number_TRUE)
      	 pop.getMenuInflater().inflate(R.menu.both, pop.getMenu());
      	 else if(number_TRUE)
   	     pop.getMenuInflater().inflate(R.menu.call_only, pop.getMenu());
      	 else if(loc_TRUE)
      	 pop.getMenuInflater().inflate(R.menu.loc_only, pop.getMenu());
    	 else
    	 Toast.makeText(context, "Location/Contact number not available....", Toast.LENGTH_LONG).show();
    	 
      	 pop.show();
    	 // Setting the listener after show still works, because item clicks come only later.
    	 pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
   			@Override
   			public boolean onMenuItemClick(MenuItem item)
	   			{
	   				// Each case rechecks its own data before starting an activity, since an id can
	   				// be tapped only in the menus that inflate it.
	   				switch (item.getItemId()) {
	   					case R.id.dial_loc:
	   					{
	   						if(lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0"))
	   							 {
	   								 Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
	   							 }
   							 else
   							 {
   								 try
   								 {
   									 Intent intent = new Intent(Intent.ACTION_VIEW, 
   											 Uri.parse("http://maps.google.com/maps?daddr=" + lat+","+lon));
   									 context.startActivity(intent);
   								 }
   								 catch (Exception e) 
   								 {
   								 }
   							 }
	   					}break;
	
	   					
	   					case R.id.dial_call:
	   					{
	   						if(phone.trim().length()>0)
							 {
								 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+phone));
								 context.startActivity(intent);
							 }
							 else
							 {
								 Toast.makeText(context, "Number Not Available", Toast.LENGTH_LONG).show();
							 }
	   					}break;
	   				}				
   				// Returns false in every case.
   				return false;
	   			}
    		});
         }
         else
         dl.show();
         }
		});

        
        fav.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				db.open();
				// A theatre already in favourites is deleted and the list is refreshed; otherwise
				// it is stored and the icon is set to selected.
				if(db.theat_is_fav(temp.get("name")+"".trim()))
				{
					db.delete_from_fav_theat(temp.get("name")+"".trim());
					theatre_name.remove(temp);
					List<HashMap<String, String>> list = Films.get(temp);
					
					HashMap<HashMap<String,String>, List<HashMap<String,String>>>hm=new HashMap<HashMap<String,String>, List<HashMap<String,String>>>();
					hm.put(temp, list);
					List<HashMap<String,String>>temp_=Films.remove(hm);
					Films.remove(temp_);
					notifyDataSetChanged();
				}
				else
				{
					// Name, latitude, longitude and phone are stored, the columns that
					// fav_theatres later returns.
					db.add_to_fav_theate(temp.get("name"),temp.get("lat"),temp.get("lon"),temp.get("phone"));
					fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
				}
				db.close();
			}
		});
		db.close();
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		HashMap<String,String>temp=theatre_name.get(groupPosition);
		// The group's name selects its child list, as in getChild.
		return Films.get(temp.get("name")).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is its position as an Integer, not the entry map.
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View v, ViewGroup parent) 
	{
		if (v == null) 
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = infalInflater.inflate(R.layout.row, null);
		}
		ImageView view=(ImageView)v.findViewById(R.id.film_thumb);
		ImageView comments=(ImageView)v.findViewById(R.id.review);
		TextView tv_name=(TextView)v.findViewById(R.id.name);
		TextView tv_time=(TextView)v.findViewById(R.id.tel1);
		final RatingBar rb=(RatingBar)v.findViewById(R.id.rating);
		final HashMap<String,String>temp=theatre_name.get(groupPosition);
		tv_name.setText(temp.get("name"));
		tv_time.setVisibility(View.GONE);
		
		LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
		// Layer 2 of the rating drawable holds the filled stars, which are tinted yellow here.
		stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
		try
		{
			// A missing or non-numeric rating throws and falls back to 0; "3.5" gives three and a
			// half stars.
			rb.setRating(Float.parseFloat(temp.get("rating")));	
		}
		catch (Exception e) {
			rb.setRating((float) 0.0);
		}
		
		AQuery aq=new AQuery(v);
		final ImageView fav=	(ImageView)v.findViewById(R.id.imgcall_);
		// AQuery loads the image URL into the thumbnail with memory and file caching, no target
		// width, and off_line_image as the fallback.
		aq.id(R.id.film_thumb).image(temp.get("image"), true, true, 0, R.drawable.off_line_image);

//		select fav or not
		
		final Db_class db=new Db_class(context);
		db.open();
		// Group rows are checked against the film favourites table, not the theatre one.
		if (db.film_is_fav(temp.get("name")+"".trim())) 
			fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
		else
			fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
		db.close();
		
		comments.setOnClickListener(new View.OnClickListener() {
			    @Override
				public void onClick(View v) 
				{
						(context).startActivity(new Intent(context,
									Review_page_home.class).
									putExtra("f_name",temp.get("name")).
									putExtra("image_url", temp.get("image")).putExtra("fun","rev"));
				}
			});
		      
        fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				db.open();
				// The film toggle only swaps the icon in place and leaves the list data untouched.
				if(db.film_is_fav(temp.get("name")+"".trim()))
				{
					db.delete_from_fav_film(temp.get("name")+"".trim());
					fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
				}
				else
				{
					db.add_to_fav_film(temp.get("name"));
					fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
				}
				db.close();
			}
		});
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Positions serve as ids, so ids change whenever the lists change.
		return false;
	}

	
	@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
}
