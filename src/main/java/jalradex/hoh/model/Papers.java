/*
 * Holds one paper record that Gson decodes from JSON, each field taking the value of the key named
 * in its @SerializedName, and carries it between Android components as a Parcelable. writeToParcel
 * emits three ints and then six strings, and the protected Parcel constructor, called by CREATOR,
 * reads them back in that same sequence. The date fields are kept as raw strings and are not
 * parsed.
 */
package jalradex.hoh.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * papers model
 */
public class Papers implements Parcelable {

    @SerializedName("paper_id")
    int mPaperId;

    /**
     * Favourite state is an int as sent under is_favourited, not a boolean, and it is passed
     * through unchanged.
     */
    @SerializedName("is_favourited")
    int mFavStatus;

    @SerializedName("paper_category")
    int mPaperCategory;

    @SerializedName("feed_url")
    String mFeedUrl;

    @SerializedName("paper_logo")
    String mLogo;

    @SerializedName("paper_name")
    String mPaperName;

    @SerializedName("paper_web_url")
    String mWebUrl;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("updated_at")
    String updatedAt;

    public int getPaperId() {
        return mPaperId;
    }

    public void setPaperId(int paperId) {
        mPaperId = paperId;
    }

    public int getFavStatus() {
        return mFavStatus;
    }

    public void setFavStatus(int favStatus) {
        mFavStatus = favStatus;
    }

    public int getPaperCategory() {
        return mPaperCategory;
    }

    public void setPaperCategory(int paperCategory) {
        mPaperCategory = paperCategory;
    }

    public String getFeedUrl() {
        return mFeedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        mFeedUrl = feedUrl;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getPaperName() {
        return mPaperName;
    }

    public void setPaperName(String paperName) {
        mPaperName = paperName;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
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

    public Papers() {
    }

    /**
     * Must mirror writeToParcel exactly: the ints paper id, favourite status and category, then
     * the strings feed URL, logo, name, web URL, created and updated. Adding a field to one method
     * but not the other shifts every later value.
     */
    protected Papers(Parcel in) {
        mPaperId = in.readInt();
        mFavStatus = in.readInt();
        mPaperCategory = in.readInt();
        mFeedUrl = in.readString();
        mLogo = in.readString();
        mPaperName = in.readString();
        mWebUrl = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<Papers> CREATOR = new Creator<Papers>() {
        @Override
        public Papers createFromParcel(Parcel in) {
            return new Papers(in);
        }

        @Override
        public Papers[] newArray(int size) {
            return new Papers[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel.writeString records a null, and readString returns it as
        // null, so unset fields survive the round trip.
        dest.writeInt(mPaperId);
        dest.writeInt(mFavStatus);
        dest.writeInt(mPaperCategory);
        dest.writeString(mFeedUrl);
        dest.writeString(mLogo);
        dest.writeString(mPaperName);
        dest.writeString(mWebUrl);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }
}
