/*
 * Shows a fixed block of text about the app and its makers, and wires three buttons that each hand
 * a web or store address to whatever app handles ACTION_VIEW. All the work happens in onCreate;
 * the buttons only start other activities and keep no state.
 */
package kannur.com.film;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class About extends Activity {

	TextView text;
	Context context=this;
	Dialog dl;
	commonmethods cm;

	Button but_cine,but_weblana,but_devloper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because asking for a window feature after content has
		// been added makes the platform throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// Views are looked up only after setContentView; before it, findViewById returns null.
		text=(TextView)findViewById(R.id.text);
		String contect="ReelPocket is the new version of movie based mobile app ‘Innathe Cinema / Kerala Movies Today’ "
				+ "which is the first mobile app in Kerala in film industry, commenced in 2013. As a part of "
				+ "widening the service of ReelPocket to all Indian states, we have included many features exclusively "
				+ "for movie lovers. You can experience all these features by going through this app.\n\n\n"

				+ " This app is conceived, designed and developed by the leading Mobile App development team in India, Brightleaf."
				+" Brightleaf is an IT startup company based in Kerala. "
				+"Since commenced in 2011, Brightleaf could create a tremendous portfolio in Web and Mobile app development.";
		text.setText(contect);
		but_cine=(Button)findViewById(R.id.cinepalm);
		but_weblana=(Button)findViewById(R.id.visit);
		but_devloper=(Button)findViewById(R.id.developer);

		// The first two buttons each open one fixed web address in the browser through
		// ACTION_VIEW.
		but_cine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.reelpocket.example"));
			startActivity(intent);

			}
		});
		but_weblana.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brightleaf.example"));
				startActivity(intent);
			}
		});
		but_devloper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The market: scheme resolves only when a store app is installed. Without one,
				// startActivity throws ActivityNotFoundException and the same developer page is
				// opened over https instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Brightleaf")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Brightleaf")));
				}
			}
		});

	}
}
