package jalradex.hoh.cloud.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ICY (Shoutcast) metadata of a stream: it asks with "Icy-MetaData: 1", skips the
 * "icy-metaint" audio bytes, reads one metadata block and splits StreamTitle='Artist - Title';.
 * Artist and title are empty until a refresh finds them.
 */
public class IcyStreamMeta {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private URL mStreamUrl;
    private String mArtist = "";
    private String mTitle = "";

    public void setStreamUrl(URL streamUrl) {
        mStreamUrl = streamUrl;
    }

    public String getArtist() {
        return mArtist;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * A stream without ICY metadata, or a block without StreamTitle, leaves both values as they
     * were.
     */
    public void refreshMeta() throws IOException {
        URLConnection connection = mStreamUrl.openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setRequestProperty("Connection", "close");
        connection.connect();
        String metaInt = connection.getHeaderField("icy-metaint");
        try (DataInputStream stream = new DataInputStream(connection.getInputStream())) {
            if (metaInt == null) {
                return;
            }
            stream.readFully(new byte[Integer.parseInt(metaInt.trim())]);
            byte[] block = new byte[stream.readUnsignedByte() * 16];
            stream.readFully(block);
            Matcher matcher = STREAM_TITLE.matcher(new String(block, "UTF-8"));
            if (!matcher.find()) {
                return;
            }
            String streamTitle = matcher.group(1);
            int separator = streamTitle.indexOf(" - ");
            mArtist = separator < 0 ? "" : streamTitle.substring(0, separator).trim();
            mTitle = separator < 0 ? streamTitle.trim() : streamTitle.substring(separator + 3).trim();
        }
    }
}
