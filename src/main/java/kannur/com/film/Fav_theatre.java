/*
 * Shows the user's favourite theatres, read from the local database, as an expandable list in
 * which each theatre is a group and its children are the films a server says it is showing.
 * onStart builds fresh collections and the adapter, checks the network, then calls
 * load_fav_theatres_into_list. That method fills the group list from Db_class and hands the
 * theatre names to load_fav_film, whose reply fills Films keyed by theatre name.
 * Expandable_list_adapter holds the same group list and Films map by reference, so clearing and
 * refilling them changes what it draws. Row icons open map or dial actions, toggle favourites, or
 * open reviews, and removing a favourite runs the load again.
 */
package kannur.com.film;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fav_theatre extends Fragment {
	adapter_for_theatres_from_film adapter_for_listview_film;
	Db_class db;
	ExpandableListView lv;
	/**
	 * Group rows: one map per favourite theatre with keys name, lat, lon and phone; both adapters
	 * built in onStart are given this same list object.
	 */
	ArrayList<HashMap<String, String>> theatre_fist_from_film;
	ArrayList<HashMap<String, String>> film_list_from_theatre;
	/**
	 * Children: theatre name mapped to its films, each film a map with name, time, rating and
	 * image, filled only in load_fav_film.onPostExecute.
	 */
	HashMap<String, List<HashMap<String, String>>> Films;
	List<String> theatre_name;
	ArrayList<HashMap<String, String>> one, two;
	commonmethods cm;
	Context c;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fav_theatre, null, false);

		lv = (ExpandableListView) v.findViewById(R.id.list);
		// The Empty_ view shows whenever the adapter reports no groups, for example with no
		// favourites or no network.
		lv.setEmptyView(v.findViewById(R.id.Empty_));
		db = new Db_class(getActivity().getApplicationContext());
		cm = new commonmethods();
		c = container.getContext();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every collection is recreated on each start, so coming back to the fragment begins from
		// empty lists before the reload refills them.
		one = new ArrayList<HashMap<String, String>>();
		two = new ArrayList<HashMap<String, String>>();

		theatre_name = new ArrayList<String>();
		Films = new HashMap<String, List<HashMap<String, String>>>();
		theatre_fist_from_film = new ArrayList<HashMap<String, String>>();
		film_list_from_theatre = new ArrayList<HashMap<String, String>>();
		adapter_for_listview_film = new adapter_for_theatres_from_film(theatre_fist_from_film);
		// The adapter is given theatre_fist_from_film and Films themselves, not copies, which is
		// how later clear() and put() calls reach it.
		exp_list_adap = new Expandable_list_adapter(getActivity(), theatre_fist_from_film, Films);
		lv.setAdapter(exp_list_adap);

		// Loading runs only when there is an active network that reports connected; otherwise a
		// toast is shown and the list stays empty.
		ConnectivityManager cmr = (ConnectivityManager) getActivity().getBaseContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				load_fav_theatres_into_list();
			} else {
				Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Refills the group list from db.fav_theatres(), reading columns by index in the order name,
	 * lat, lon, phone. The server request starts only when the cursor has at least one row, so
	 * with no favourites the groups are empty and no request is sent. Groups show at once with no
	 * children, because getChildrenCount returns 0 until the reply adds their keys.
	 */
	void load_fav_theatres_into_list() {
		theatre_fist_from_film.clear();
		db.open();
		Cursor c = db.fav_theatres();
		// Sized to the row count so index i lines up with one cursor row.
		String[] s = new String[c.getCount()];
		if (c.moveToFirst()) {
			int i = 0;
			do {
				HashMap<String, String> temp = new HashMap<String, String>();
				temp.put("name", c.getString(0));
				temp.put("lat", c.getString(1));
				temp.put("lon", c.getString(2));
				temp.put("phone", c.getString(3));
				theatre_fist_from_film.add(temp);
				// put returns the value it replaces, which is the name stored a few lines above,
				// so s[i] receives this row's theatre name.
				s[i] = temp.put("name", c.getString(0));
				i++;
			} while (c.moveToNext());
			// Runs once after the loop with every name; three favourites give a three-element
			// array.
			new load_fav_film().execute(s);
		}
		c.close();
		db.close();
	}

	/**
	 * Each list item fades in over 300 ms while sliding down from one own height above over 500
	 * ms. The set's duration is its longest child, 500 ms, so the 0.5 delay starts each item about
	 * 250 ms after the one before.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}

	/**
	 * Posts the favourite theatre names in the background and turns the reply into children on the
	 * UI thread.
	 */
	class load_fav_film extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();
			// Form fields are size=N followed by name0 to name{N-1}; theatres A and B give size=2,
			// name0=A, name1=B.
			arrayList.add(new BasicNameValuePair("size", "" + params.length));
			for (int i = 0; i < params.length; i++) {
				arrayList.add(new BasicNameValuePair("name" + i, params[i]));
			}
			return cm.executeWithNVP(cm.SERVERADDR + "load_fav_theatre_details.php", arrayList);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONArray jarr;
			try {
				jarr = new JSONArray(result);
				Films.clear();
				one.clear();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject job = jarr.getJSONObject(i);
					String th_name = job.getString("name");
					JSONArray film = job.getJSONArray("films");
					List<HashMap<String, String>> child = new ArrayList<HashMap<String, String>>();
					for (int j = 0; j < film.length(); j++) {
						JSONObject job_ = film.getJSONObject(j);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("name", job_.getString("name"));
						map.put("time", job_.getString("time"));
						map.put("rating", job_.getString("rating"));
						map.put("image", job_.getString("image"));
						child.add(map);
					}
					// Children are keyed by the theatre name the server sends back.
					// getChildrenCount looks them up by the name stored in the group row, so a
					// theatre the server leaves out, or names differently, has no children.
					Films.put(th_name, child);
				}
				// Setting the same adapter again makes the list rebuild from the refilled
				// collections, which also drops any expanded state; the layout animation then
				// applies on the next layout.
				lv.setAdapter(exp_list_adap);
				lv.setLayoutAnimation(getListAnim());
			} catch (Exception e) {
				e.printStackTrace();
				exp_list_adap.notifyDataSetChanged();
				Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * ArrayAdapter over the group list using row2; the superclass writes each map's text into tel2
	 * and getView then fills the other fields.
	 */
	class adapter_for_theatres_from_film extends ArrayAdapter<HashMap<String, String>> {
		public adapter_for_theatres_from_film(ArrayList<HashMap<String, String>> list_) {
			super(getActivity().getApplicationContext(), R.layout.row2, R.id.tel2, list_);
		}

		public View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
			View v = super.getView(position, convertView, parent);

			TextView name = (TextView) v.findViewById(R.id.name);
			TextView view = (TextView) v.findViewById(R.id.tel1);
			ImageView iv = (ImageView) v.findViewById(R.id.imgcall);
			final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);
			// Reads the shared list by position, which is the same list this adapter was given, so
			// it matches getItem(position).
			final HashMap<String, String> temp = theatre_fist_from_film.get(position);
			name.setText("" + temp.get("name"));
			final String lat = temp.get("lat");
			final String lon = temp.get("lon");
			final String phone = temp.get("phone");

			// The favourite icon reflects the database state at bind time, so a recycled row is
			// always redrawn with the correct icon.
			db.open();
			if (db.theat_is_fav(temp.get("name") + "".trim())) {
				fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_selected));
			} else {
				fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_));
			}
			db.close();
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dl = new Dialog(getActivity());
					dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dl.setContentView(R.layout.gps_dialog_box);
					dl.setTitle(null);
					Button gps = (Button) dl.findViewById(R.id.gps_dialog_locate_theatre);
					Button call = (Button) dl.findViewById(R.id.gps_dialog_Call_theatre);
					// Call is shown only for a non-empty phone; the map button is hidden when
					// either trimmed coordinate equals "0", so lat "0" with lon "75.3" hides it.
					if (phone.trim().length() > 0) {
						call.setVisibility(View.VISIBLE);
					} else {
						call.setVisibility(View.GONE);
					}
					if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
						gps.setVisibility(View.GONE);
					} else {
						gps.setVisibility(View.VISIBLE);
					}
					try {
						gps.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
										Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
								startActivity(intent);
							}
						});
						call.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
								startActivity(intent);
							}
						});
					} catch (Exception e) {
						Toast.makeText(getActivity().getApplicationContext(), "uncaught exeption", Toast.LENGTH_LONG).show();
					}

					// The toast replaces the dialog only when the phone is empty and lat is "0".
					if (phone.trim().length() == 0 && lat.trim().equalsIgnoreCase("0")) {
						Toast.makeText(getActivity().getApplicationContext(), "Sorry unable to locate this theatre",
								Toast.LENGTH_LONG).show();
					} else {
						dl.show();
					}
				}

			});
			fav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					db.open();
					if (db.theat_is_fav(temp.get("name") + "".trim())) {
						db.delete_from_fav_theat(temp.get("name") + "".trim());
						fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_));
						// ArrayAdapter.remove removes from its backing list, which is
						// theatre_fist_from_film, so the theatre also leaves the expandable
						// adapter's groups.
						adapter_for_listview_film.remove(temp);
						adapter_for_listview_film.notifyDataSetChanged();
					} else {
						db.add_to_fav_theate(temp.get("name"), temp.get("lat"), temp.get("lon"),
								temp.get("phone"));
						fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_selected));
					}

				}
			});
			db.close();
			return v;

		}
	}

	Expandable_list_adapter exp_list_adap;

	/**
	 * Groups are the maps in the shared group list; children are found in Films by each group's
	 * name value, and both collections are owned by the fragment.
	 */
	public class Expandable_list_adapter extends BaseExpandableListAdapter {

		private Context context;
		private List<HashMap<String, String>> theatre_name; // header titles
		private HashMap<String, List<HashMap<String, String>>> Films;
		commonmethods cm = new commonmethods();

		public Expandable_list_adapter(Context context_, List<HashMap<String, String>> theatre_name_,
				HashMap<String, List<HashMap<String, String>>> Films_) {
			context = context_;
			Films = Films_;
			theatre_name = theatre_name_;
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {

			HashMap<String, String> temp = theatre_name.get(groupPosition);
			// Called only for positions below getChildrenCount, which is 0 when the key is absent,
			// so this lookup is reached only for names present in Films.
			return Films.get(temp.get("name")).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View v,
				ViewGroup parent) {

			// A recycled row is reused, so every field, icon and listener below is set again to
			// avoid showing the previous film's data.
			if (v == null) {
				LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflate.inflate(R.layout.row, null);
			}

			ImageView view = (ImageView) v.findViewById(R.id.film_thumb);
			ImageView comments = (ImageView) v.findViewById(R.id.review);
			TextView tv_name = (TextView) v.findViewById(R.id.name);
			TextView tv_time = (TextView) v.findViewById(R.id.tel1);
			tv_time.setSelected(true);
			RatingBar rb = (RatingBar) v.findViewById(R.id.rating);
			@SuppressWarnings("unchecked")
			final HashMap<String, String> temp = (HashMap<String, String>) getChild(groupPosition, childPosition);

			tv_name.setText(temp.get("name"));
			tv_time.setText(temp.get("time"));

			try {
				// A numeric rating such as "3.5" gives three and a half stars; a missing or
				// non-numeric value makes parseFloat throw and the catch shows 1.0. Layer 2 of the
				// star drawable is the progress layer, tinted yellow in both branches.
				rb.setRating(Float.parseFloat(temp.get("rating")));
				LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(Color.parseColor("#FFEB3B"), PorterDuff.Mode.SRC_ATOP);

			} catch (Exception e) {
				rb.setRating(Float.parseFloat("1.0"));
				LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
				stars.getDrawable(2).setColorFilter(Color.parseColor("#FFEB3B"), PorterDuff.Mode.SRC_ATOP);
			}

			AQuery aq = new AQuery(v);
			final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);
			// AQuery loads the image URL with memory and file caching, no target width, and
			// off_line_image as the fallback.
			aq.id(R.id.film_thumb).image(temp.get("image"), true, true, 0, R.drawable.off_line_image);
			// A separate Db_class per row; it is closed after the icon check and reopened inside
			// the click listener.
			final Db_class db = new Db_class(context);
			db.open();
			if (db.film_is_fav(temp.get("name") + "".trim())) {
				fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
			} else {
				fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
			}
			db.close();

			comments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The review page receives the film name, its image URL and the mode value
					// rev.
					context.startActivity(new Intent(context, Review_page_home.class)
							.putExtra("f_name", temp.get("name"))
							.putExtra("image_url", temp.get("image")).putExtra("fun", "rev"));
				}
			});

			// Removing a film favourite deletes it and reloads the theatres; adding one stores
			// only the film name and changes the icon.
			fav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getContext(), "delete filim", Toast.LENGTH_LONG).show();
					db.open();
					if (db.film_is_fav(temp.get("name") + "".trim())) {
						db.delete_from_fav_film(temp.get("name") + "".trim());
						fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));

						ConnectivityManager cmr = (ConnectivityManager) getActivity().getBaseContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = cmr.getActiveNetworkInfo();
						if (networkInfo != null) {
							if (networkInfo.isConnected()) {
								load_fav_theatres_into_list();
							} else {
								Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity().getBaseContext(), "Connection Error , Please try again later",
									Toast.LENGTH_LONG).show();
						}
						// After a film is removed, the theatres are reloaded when a network is
						// present.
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
			// A group whose name has no key in Films reports zero children, so it cannot expand
			// until the server reply adds it.
			return Films.containsKey(temp.get("name")) ? Films.get(temp.get("name")).size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the index, not the theatre map; code needing the theatre reads theatre_name
			// directly.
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
		public View getGroupView(final int groupPosition, final boolean isExpanded, View v, ViewGroup parent) {
			final Db_class db = new Db_class(context);
			if (v == null) {
				LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflate.inflate(R.layout.row2, null);
			}

			TextView name = (TextView) v.findViewById(R.id.name);
			TextView time = (TextView) v.findViewById(R.id.tel1);
			ImageView iv = (ImageView) v.findViewById(R.id.imgcall);
			final ImageView fav = (ImageView) v.findViewById(R.id.imgcall_);

			final HashMap<String, String> temp = theatre_name.get(groupPosition);
			name.setText("" + temp.get("name"));
			// row2 is shared with the other adapter; the tel1 text is hidden in group rows.
			time.setVisibility(View.GONE);
			final String lat = temp.get("lat");
			final String lon = temp.get("lon");
			final String phone = temp.get("phone");

			db.open();
			if (db.theat_is_fav(temp.get("name") + "".trim())) {
				fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
			} else {
				fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_));
			}
			db.close();

			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					{
						// The dialog is shown only on the older-API branch further down; newer
						// versions use a popup menu instead.
						final Dialog dl = new Dialog(context);
						dl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dl.setContentView(R.layout.gps_dialog_box);
						dl.setTitle(null);
						Button gps = (Button) dl.findViewById(R.id.gps_dialog_locate_theatre);
						Button call = (Button) dl.findViewById(R.id.gps_dialog_Call_theatre);

						try {
							gps.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
										Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
									} else {
										try {

											Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
													Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
											context.startActivity(intent);
										} catch (Exception e) {

										}
									}
								}
							});
							call.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (phone.trim().length() > 0) {
										Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("tel:"
												+ phone));
										context.startActivity(intent);
									} else {
										Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
									}
								}
							});
						} catch (Exception e) {
							Toast.makeText(context, "uncaught exeption", Toast.LENGTH_LONG).show();
						}

						// loc is true when neither trimmed coordinate is "0" and no is true when
						// the phone is non-empty; together they choose the both, call_only or
						// loc_only menu.
						final boolean loc = !(lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0"));
						final boolean no = (phone.trim().length() > 0);
						Log.e("", "loc" + loc + "   phone" + no);
						// Build.VERSION.SDK is a numeric string; API 19 takes the PopupMenu branch
						// anchored on the icon, while API 10 falls through to the dialog.
						if (Integer.valueOf(Build.VERSION.SDK) > 11) {
							PopupMenu pop = new PopupMenu(context, v);
							if (loc && no) {
								pop.getMenuInflater().inflate(R.menu.both, pop.getMenu());
							} else if (no) {
								pop.getMenuInflater().inflate(R.menu.call_only, pop.getMenu());
							} else if (loc) {
								pop.getMenuInflater().inflate(R.menu.loc_only, pop.getMenu());
							} else {
								// With neither a location nor a phone, the popup is still shown
								// but has no menu items.
								Toast.makeText(context, "Location/Contact number not available....", Toast.LENGTH_LONG).show();
							}
							pop.show();
							// Each menu item checks its condition again before launching maps or
							// the dialer, so a failed check shows a toast instead.
							pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {
									switch (item.getItemId()) {
									case R.id.dial_loc:
										if (lat.trim().equalsIgnoreCase("0") || lon.trim().equalsIgnoreCase("0")) {
											Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
										} else {
											try {

												Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
														Uri.parse("http://maps.google.com/maps?daddr=" + lat + "," + lon));
												context.startActivity(intent);
											} catch (Exception e) {

											}
										}
										break;
									case R.id.dial_call:
										if (phone.trim().length() > 0) {
											Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("tel:"
													+ phone));
											context.startActivity(intent);
										} else {
											Toast.makeText(context, "Location Not Available", Toast.LENGTH_LONG).show();
										}
										break;

									default:
										break;
									}
									return false;
								}
							});
						} else {
							dl.show();
						}
					}
				}
			});

			// Removing a theatre favourite reloads the groups from the database so the row
			// disappears; adding one only changes the icon.
			fav.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The database is opened here and closed after either branch.
					db.open();
					if (db.theat_is_fav(temp.get("name") + "".trim())) {
						db.delete_from_fav_theat(temp.get("name") + "".trim());
						List<HashMap<String, String>> list = Films.get(temp);
						HashMap<HashMap<String, String>, List<HashMap<String, String>>> hm = new HashMap<HashMap<String, String>, List<HashMap<String, String>>>();
						hm.put(temp, list);
						// Clears and refills the shared group list right away; children for the
						// remaining theatres return with the server reply.
						load_fav_theatres_into_list();
						notifyDataSetChanged();
					} else {
						db.add_to_fav_theate(temp.get("name"), temp.get("lat"), temp.get("lon"),
								temp.get("phone"));
						fav.setImageDrawable(context.getResources().getDrawable(R.drawable.fav_selected));
					}
					db.close();
				}
			});
			// Closes the connection opened for the icon check; the listener opens the same
			// instance again when clicked.
			db.close();
			return v;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift whenever the lists are refilled, so they are reported
			// as unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
