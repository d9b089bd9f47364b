/*
 * Holds one radio channel that Gson decodes from JSON and that travels between Android components
 * as a Parcelable. writeToParcel writes two ints and then five strings, and the protected
 * constructor used by CREATOR reads them back in the same order.
 */
package jalradex.hoh.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * radio model
 */
public class Radios implements Parcelable {

    @SerializedName("radio_id")
    int mRadioId;

    /**
     * Favourite state arrives as an int under is_favourited, the same key that Papers and
     * TvChannels use.
     */
    @SerializedName("is_favourited")
    int mFavStatus;

    @SerializedName("radio_url")
    String mLink;

    @SerializedName("radio_channel_icon")
    String mLogo;

    @SerializedName("channel_name")
    String mName;

    /**
     * Unlike the snake_case keys elsewhere in this class and in Papers, both timestamps map to
     * camelCase JSON keys. The response must use createdAt and updatedAt exactly, or these fields
     * stay null.
     */
    @SerializedName("createdAt")
    String createdAt;

    @SerializedName("updatedAt")
    String updatedAt;

    public int getRadioId() {
        return mRadioId;
    }

    public void setRadioId(int radioId) {
        mRadioId = radioId;
    }

    public int getFavStatus() {
        return mFavStatus;
    }

    public void setFavStatus(int favStatus) {
        mFavStatus = favStatus;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Radios() {
    }

    /**
     * The order is radio id, favourite status, stream link, logo, name, created, updated; any
     * change must be made identically in writeToParcel.
     */
    protected Radios(Parcel in) {
        mRadioId = in.readInt();
        mFavStatus = in.readInt();
        mLink = in.readString();
        mLogo = in.readString();
        mName = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<Radios> CREATOR = new Creator<Radios>() {
        @Override
        public Radios createFromParcel(Parcel in) {
            return new Radios(in);
        }

        @Override
        public Radios[] newArray(int size) {
            // Android calls this to allocate a typed array when a list of radios is unparcelled.
            return new Radios[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRadioId);
        dest.writeInt(mFavStatus);
        dest.writeString(mLink);
        dest.writeString(mLogo);
        dest.writeString(mName);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }
}
