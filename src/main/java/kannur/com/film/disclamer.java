/*
 * Shows a fixed block of disclaimer text on its own screen. The activity inflates its layout,
 * looks up one text view and fills it with an HTML string converted to styled text, so the
 * embedded break tags become paragraph breaks. It keeps no state besides that view reference and
 * makes no network or storage calls.
 */
package kannur.com.film;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

/**
 * All the work happens in onCreate. There is no menu or up-navigation handling, so leaving the
 * screen uses the default back behaviour.
 */
public class disclamer extends AppCompatActivity {
    TextView text;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclamer);
        // The cast assumes the view with this id in the disclamer layout is a TextView.
        // setContentView must run first, or the lookup finds nothing.
        text=(TextView)findViewById(R.id.text_disclamer);
        // The string is HTML rather than plain text. Each pair of break tags separates a paragraph
        // once the string goes through Html.fromHtml below.
        String contect="Cinepalm is entirely designed, developed and hosted by Lumenworks (Registered TradeMark). All the rights on design and development structure of Cinepalm are entirely reserved to Lumenworks. The content in this application is collected from various sources. Cinepalm is just a platform to display those contents. So, Cinepalm OR Lumenworks has no right upon the contents displayed in this application. If any of the authors / publications / sources has any complaint / appeal on displaying their contents in this app, they can contact us on admin@filmapp.example in order to remove the same from this application. <br><br>Cinepalm or Lumenworks does not have any responsibility upon the comments / reviews added by Cinepalm users in this application under various movies. Those comments / reviews are completely personal opinion of those users and don’t have any relation / connection to Cinepalm and its team. Also, the admin of Cinepalm has entire right to delete any comments added in this application at any time without the permission of concerned user. <br><br>Cinepalm publishes third party advertisements in the application as a part of revenue generation. Cinepalm does not have any connection / responsibility regarding the contents in those advertisements. The entire revenue generated through such advertisements is completely reserved to Cinepalm. The users of Cinepalm don’t have any right upon the revenue generated from such sources. <br><br>Cinepalm cannot guarantee the existence of this application’s service for unlimited time period. There are always unknown risks in continuing the service that Cinepalm cannot foresee. Cinepalm is not responsible for the success or failure of this application or any decisions that is directly or indirectly relating to any information presented by Cinepalm, or its services. <br><br>Cinepalm don’t use the personal data of users such as their mobile number, IMEI number for any third party purpose. But, Cinepalm will provide those data to any Indian government department / authorities upon their request as per the rules and codes of Indian constitution / law. <br><br>The term ‘Cinepalm’ used in this disclaimer stands for the application Cinepalm as well as the team behind Cinepalm. Users of Cinepalm are obliged to agree the above terms and conditions in order to use this application .<br><br>Thank you for your cooperation. Team Cinepalm.";
        // Html.fromHtml parses the markup into a Spanned, so the break tags render as line breaks
        // instead of showing literally.
        text.setText(Html.fromHtml(contect));
    }
}
