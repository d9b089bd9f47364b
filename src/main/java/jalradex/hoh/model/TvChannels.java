/*
 * Holds one TV channel that Gson fills from JSON, including separate HD and SD stream links and a
 * YouTube URL, and passes it between Android components as a Parcelable. writeToParcel writes
 * three ints followed by seven strings, and the protected Parcel constructor that CREATOR calls
 * reads them back in that order. Dates are kept as raw strings.
 */
package jalradex.hoh.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * TV Model
 */
public class TvChannels implements Parcelable {

    @SerializedName("channel_id")
    int mChannelId;

    @SerializedName("is_favourited")
    int mFavStatus;

    /**
     * Category is only an id number taken from channel_category_id; no category object is resolved
     * here.
     */
    @SerializedName("channel_category_id")
    int mCategory;

    @SerializedName("channel_hd_link")
    String mHdLink;

    @SerializedName("channel_sd_link")
    String mSdLink;

    @SerializedName("channel_large_icon")
    String mLogo;

    @SerializedName("channel_name")
    String mChannelName;

    /**
     * The field and its accessors are spelled mYoutubUrl and getYoutubUrl, while the JSON key is
     * youtube_url. Renaming the Java field alone leaves the mapping unchanged, because the
     * annotation fixes the key.
     */
    @SerializedName("youtube_url")
    String mYoutubUrl;

    /**
     * Timestamps use camelCase keys as in Radios, not the snake_case created_at used by Papers.
     */
    @SerializedName("createdAt")
    String createdAt;

    @SerializedName("updatedAt")
    String updatedAt;

    public String getYoutubUrl() {
        return mYoutubUrl;
    }

    public void setYoutubUrl(String youtubUrl) {
        mYoutubUrl = youtubUrl;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public int getFavStatus() {
        return mFavStatus;
    }

    public void setFavStatus(int favStatus) {
        mFavStatus = favStatus;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public String getHdLink() {
        return mHdLink;
    }

    public void setHdLink(String hdLink) {
        mHdLink = hdLink;
    }

    public String getSdLink() {
        return mSdLink;
    }

    public void setSdLink(String sdLink) {
        mSdLink = sdLink;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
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

    public TvChannels() {
    }

    /**
     * The sequence is channel id, favourite status, category, HD link, SD link, logo, name,
     * YouTube URL, created, updated. A mismatch with writeToParcel would put, for example, the SD
     * link into mHdLink.
     */
    protected TvChannels(Parcel in) {
        mChannelId = in.readInt();
        mFavStatus = in.readInt();
        mCategory = in.readInt();
        mHdLink = in.readString();
        mSdLink = in.readString();
        mLogo = in.readString();
        mChannelName = in.readString();
        mYoutubUrl = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<TvChannels> CREATOR = new Creator<TvChannels>() {
        @Override
        public TvChannels createFromParcel(Parcel in) {
            return new TvChannels(in);
        }

        @Override
        public TvChannels[] newArray(int size) {
            return new TvChannels[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 signals that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null markers and read back as null, so a channel with no
        // YouTube URL unparcels with mYoutubUrl still null.
        dest.writeInt(mChannelId);
        dest.writeInt(mFavStatus);
        dest.writeInt(mCategory);
        dest.writeString(mHdLink);
        dest.writeString(mSdLink);
        dest.writeString(mLogo);
        dest.writeString(mChannelName);
        dest.writeString(mYoutubUrl);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }
}
