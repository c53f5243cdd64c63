package kannur.com.film;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Ground for the account tests: users the server knows, screens started from the app's intents. */
public abstract class AccountTest extends AppTest {

    /** Registers and verifies a number on the server, as the app's own screens do, with a name. */
    static void onServer(String number, String imei, String name) throws Exception {
        post("registration.php", "number", number, "imei", imei);
        post("registration_check_otp.php", "imei", imei, "otp", issuedCode(number), "number", number);
        if (name != null) post("registerupdate_new.php", "number", number, "name", name);
    }

    static String post(String endpoint, String... kv) {
        ArrayList<NameValuePair> nv = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) nv.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        commonmethods cm = new commonmethods();
        return cm.executeWithNVP(cm.SERVERADDR + endpoint, nv);
    }

    /** Starts the screen an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static void assertOpens(Class<?> cls, Intent i) {
        org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** Types into a field, presses a button and returns the screen that opens. */
    static Intent type(Activity a, int field, String text, int button) throws Exception {
        ((EditText) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
        return nextStarted(a);
    }

    static String latestDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /** The user has not granted the phone-state permission (yet). */
    static void phoneStateDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The user grants the phone-state permission the screen last asked for (its prompts are passed over). */
    static void grantAsked(Activity a) {
        Intent asked;
        while ((asked = shadowOf(a).peekNextStartedActivity()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) shadowOf(a).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    static boolean nothingStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity() == null;
    }
}
