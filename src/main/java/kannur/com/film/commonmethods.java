/*
 * Holds the server base address and the helpers both activities share. These are blocking HTTP
 * POSTs that return the response body as a string, a transparent untitled loading dialog, and a
 * thumbnail-address builder. The POST helpers block, so callers run them in doInBackground. The
 * dialog methods run on the main thread and pair up per instance.
 */
package kannur.com.film;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class commonmethods extends Activity {
   /**
    * Base URL that every endpoint file name is appended to.
    */
   public String SERVERADDR = "http://www.filmsite.example/movies/Cini_pam/";
    public String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * URL of the latest request made through either POST helper.
     */
    String url;
    Dialog dial;
    /**
     * Dialog from the most recent Show_dialog call; cancel_dialog acts only on this one.
     */
    Dialog loadingDialog;

    /**
     * Posts the pairs form-encoded with a new client per call and returns the whole response body.
     * It returns null if encoding, connecting or reading throws an IOException.
     */
    public String executeWithNVP(String url_,
                                 ArrayList<NameValuePair> namevaluepair) {

        String response_ = null;
        this.url = url_;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(namevaluepair));
            HttpResponse res = httpclient.execute(httppost);
            HttpEntity entity = res.getEntity();
            response_ = EntityUtils.toString(entity);
        } catch (IOException e) {

            e.printStackTrace();
        }

        return response_;
    }

    /**
     * Same as executeWithNVP but posts with no body.
     */
    public String executeWithOutNVP(String url_) {

        String response_ = null;
        this.url = url_;

        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            HttpResponse res = httpclient.execute(httppost);
            HttpEntity entity = res.getEntity();
            response_ = EntityUtils.toString(entity);
        } catch (IOException e) {

            e.printStackTrace();
        }

        return response_;

    }

    public void Show_dialog(Context Activity_)

    {

        loadingDialog = new Dialog(Activity_);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the loading layout shows, without the dialog
        // frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.show();
    }

    public void cancel_dialog() {
        loadingDialog.cancel();
    }

    /**
     * Keeps the text after the last slash and prefixes the thumbnail folder and "thumb_". For
     * "a/b/poster.jpg" the result is that folder plus "thumb_poster.jpg". With no slash,
     * lastIndexOf gives -1 and the whole string is kept.
     */
    String Thumb_Image_addr(String addr_) {
        String address = null;
        int pos = 0;
        pos = addr_.lastIndexOf("/");
        address = "http://filmsite.example/images/film/"
                + "thumb_"
                + addr_.substring(pos + 1, addr_.length());
        return address;

    }
}
