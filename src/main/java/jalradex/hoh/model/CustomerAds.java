/*
 * Carries one ad entry that Gson fills from JSON through each field's @SerializedName key, and
 * that Android can pass between components as a Parcelable. writeToParcel flattens it, and CREATOR
 * rebuilds it through the protected Parcel constructor, so both methods must handle the fields in
 * the same order.
 */
package jalradex.hoh.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ad model class
 */
public class CustomerAds implements Parcelable {

    @SerializedName("add_time")
    int time;

    @SerializedName("_index")
    int id;

    @SerializedName("ad_image_url")
    String adsImageUrl;

    @SerializedName("ad_image_click_link")
    String adLink;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdsImageUrl() {
        return adsImageUrl;
    }

    public void setAdsImageUrl(String adsImageUrl) {
        this.adsImageUrl = adsImageUrl;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public CustomerAds() {
    }

    /**
     * Reads id before time even though time is declared first; the order must match writeToParcel,
     * because Parcel values are read back by position, not by name.
     */
    protected CustomerAds(Parcel in) {
        id = in.readInt();
        time = in.readInt();
        adsImageUrl = in.readString();
        adLink = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling, so it
     * must keep that name.
     */
    public static final Creator<CustomerAds> CREATOR = new Creator<CustomerAds>() {
        @Override
        public CustomerAds createFromParcel(Parcel in) {
            return new CustomerAds(in);
        }

        @Override
        public CustomerAds[] newArray(int size) {
            return new CustomerAds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(time);
        dest.writeString(adsImageUrl);
        dest.writeString(adLink);
    }
}
