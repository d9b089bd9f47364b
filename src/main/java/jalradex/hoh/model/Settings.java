/*
 * Holds settings decoded by Gson: two ad intervals, an on/off flag with an image, URL and interval
 * under the my_add keys, a news ticker string, a store version code, a language code and an id.
 * toString turns the object back into JSON with the same keys. Unlike the other models here, it is
 * not Parcelable.
 */
package jalradex.hoh.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * settings model, rendered as JSON by toString
 */
public class Settings {

    @Expose
    @SerializedName("add_interval")
    int adsInterval;

    @Expose
    @SerializedName("is_my_add_enable")
    boolean isMyAdsEnabled;

    @Expose
    @SerializedName("my_add_image")
    String myAdsImage;

    @Expose
    @SerializedName("my_add_url")
    String myAdsUrl;

    @Expose
    @SerializedName("my_add_interval")
    int myAdsInterval;

    @Expose
    @SerializedName("nt_home")
    String newsTicker;

    @Expose
    @SerializedName("playstore_version_code")
    int playStoreVersionCode;

    @Expose
    @SerializedName("language")
    int language;

    @Expose
    @SerializedName("_id")
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayStoreVersionCode() {
        return playStoreVersionCode;
    }

    public void setPlayStoreVersionCode(int playStoreVersionCode) {
        this.playStoreVersionCode = playStoreVersionCode;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getNewsTicker() {
        return newsTicker;
    }

    public void setNewsTicker(String newsTicker) {
        this.newsTicker = newsTicker;
    }

    /**
     * This getter, isMyAdsEnabled and both setters below all read or write the same field, so
     * either pair may be used.
     */
    public boolean getIsMyAdsEnabled() {
        return isMyAdsEnabled;
    }

    public void setIsMyAdsEnabled(boolean isMyAdsEnabled) {
        this.isMyAdsEnabled = isMyAdsEnabled;
    }

    public boolean isMyAdsEnabled() {
        return isMyAdsEnabled;
    }

    public void setMyAdsEnabled(boolean myAdsEnabled) {
        isMyAdsEnabled = myAdsEnabled;
    }

    public void setMyAdsImage(String myAdsImage) {
        this.myAdsImage = myAdsImage;
    }

    public void setMyAdsUrl(String myAdsUrl) {
        this.myAdsUrl = myAdsUrl;
    }

    public int getMyAdsInterval() {
        return myAdsInterval;
    }

    public void setMyAdsInterval(int myAdsInterval) {
        this.myAdsInterval = myAdsInterval;
    }

    public int getAdsInterval() {
        return adsInterval;
    }

    public void setAdsInterval(int adsInterval) {
        this.adsInterval = adsInterval;
    }

    @Override
    public String toString() {
        // The JSON uses the serialized names in field order and, by Gson's default, drops null
        // fields. For example, with adsInterval set to 30 and everything else unset, the result is
        // {"add_interval":30,"is_my_add_enable":false,"my_add_interval":0,"playstore_version_code":0,"language":0,"_id":0}.
        return new Gson().toJson(this);
    }
}
