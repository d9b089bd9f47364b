/*
 * Holds one recording as a plain bean and carries it between components as a Parcelable:
 * writeToParcel flattens the seven fields into a Parcel, and CREATOR rebuilds an object through
 * the protected constructor. A Parcel stores no field names, so both sides must keep the same
 * order and the same read and write calls. A new field has to be added at the same place in both.
 */
package jalradex.hoh.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved radio recording: the .mp3 file's title and path, the channel it came from and the time
 * it was started, which also identifies it.
 */
public class Recordings implements Parcelable {

    /**
     * Has a setter but no getter here, so this value leaves the object only through the Parcel.
     */
    int id;
    String title;
    String path;
    String channelName;
    String logo;
    String channelLink;
    /**
     * Kept as a long, and written and read last with writeLong and readLong; reading it with
     * readInt would leave the Parcel out of step.
     */
    long timStamp;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public long getTimStamp() {
        return timStamp;
    }

    public void setTimStamp(long timStamp) {
        this.timStamp = timStamp;
    }

    public Recordings() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Recordings(Parcel in) {
        id = in.readInt();
        title = in.readString();
        path = in.readString();
        channelName = in.readString();
        logo = in.readString();
        channelLink = in.readString();
        timStamp = in.readLong();
    }

    public static final Creator<Recordings> CREATOR = new Creator<Recordings>() {
        @Override
        public Recordings createFromParcel(Parcel in) {
            return new Recordings(in);
        }

        @Override
        public Recordings[] newArray(int size) {
            // Used when an array of recordings is read from a Parcel; every slot starts as null.
            return new Recordings[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(channelName);
        dest.writeString(logo);
        dest.writeString(channelLink);
        dest.writeLong(timStamp);
    }
}
