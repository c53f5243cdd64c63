package kannur.com.film;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gallery image: a name, the url shown in the grid and the url_hd shown full size. Parcelable,
 * so that Movie_gallery_Main_01 can hand the list to DetailActivity.
 */
public class ImageModel implements Parcelable {
    String name, url, url_hd;

    public ImageModel() {
    }

    protected ImageModel(Parcel in) {
        name = in.readString();
        url = in.readString();
        url_hd = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_hd() {
        return url_hd;
    }

    public void setUrl_hd(String url_hd) {
        this.url_hd = url_hd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(url_hd);
    }
}
