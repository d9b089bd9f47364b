/*
 * Shows a list of recordings in a RecyclerView with banner ad rows mixed in, and highlights the
 * row whose recording matches the one set as current. setItems keeps the plain list and builds the
 * mixed list through the inherited insertAds, and every position-based method reads that mixed
 * list, so positions count ad rows too. Recording rows get the recording layout and are bound with
 * title, date, logo and highlight colours, while ad rows reuse the ad holder from
 * ItemsListAdapter. A tap on a row's card, delete icon or share icon goes to one listener with the
 * bound object and its mixed-list position, and the listener tells them apart by the view.
 */
package jalradex.hoh.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Recordings;
import jalradex.hoh.ui.OnItemClickListener;
import jalradex.hoh.ui.utilis.DateUtility;

public class RecordingsListAdapter<T> extends BaseAdapter {

    Context mContext;
    private List<Recordings> mItemsList;
    OnItemClickListener mOnItemClickListener;
    /**
     * Recording to highlight, compared by timestamp only, so any row with the same timestamp is
     * highlighted; the setter does not rebind rows, so shown rows change only when they are bound
     * again.
     */
    private Recordings currentRecording;

    public void setCurrentRecording(Recordings currentRecording) {
        this.currentRecording = currentRecording;
    }

    /**
     * Plain list as given to setItems, without ad rows; its indices differ from adapter positions
     * once ads are inserted.
     */
    public List<Recordings> getOrginalListItems() {
        return this.mItemsList;
    }

    public List<Recordings> getItems() {
        return mItemsWithAds;
    }

    /**
     * Replaces both lists but does not notify the RecyclerView, so an attached adapter shows the
     * new items only after the caller notifies it.
     */
    public void setItems(List<Recordings> mItemsList) {
        this.mItemsList = mItemsList;
        mItemsWithAds = insertAds(this.mItemsList);
    }

    public RecordingsListAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Listener for item clicks.
     */
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types come from getItemViewType: only ad placeholder rows get the banner layout,
        // and every other row gets the recording layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_recordings, parent, false);
            return new MyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_banner_ads, parent, false);

            return new ItemsListAdapter.AdsViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            if (position >= 0) {
                // Position indexes the list with ads, the same list getItemViewType read, so the
                // object here matches the holder type.
                final Object object = mItemsWithAds.get(position);
                if (object instanceof Recordings) {
                    Recordings model = (Recordings) object;
                    holder.tv_title.setText(model.getTitle());
                    holder.tv_date.setText(DateUtility.getDateFromMs(model.getTimStamp()));
                    Glide.with(mContext)
                            .load(model.getLogo())
                            .crossFade()
                            .placeholder(R.mipmap.ic_launcher)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.iv_logo);
                    // Both branches set all three colours because holders are recycled; setting
                    // them in only one branch would carry an earlier row's highlight onto a new
                    // row.
                    if (currentRecording != null && model != null && model.getTimStamp() == currentRecording.getTimStamp()) {
                        holder.cv_main.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                        holder.iv_delete.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
                        holder.iv_share.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_IN);
                    } else {
                        holder.cv_main.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.iv_delete.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                        holder.iv_share.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

                    }
                }
                // Listeners are set again on every bind so a recycled holder reports the object
                // and position it now shows, not those of its last row.
                setClick(holder, object, position);
            }
        } else if (viewHolder instanceof ItemsListAdapter.AdsViewHolder) {
            ItemsListAdapter.AdsViewHolder adsHolder = (ItemsListAdapter.AdsViewHolder) viewHolder;
            adsHolder.bind(position);
        }
    }

    /**
     * One listener is shared by the card and both icons; it captures the object and position bound
     * now, so they stay as they were until the row is bound again.
     */
    private void setClick(MyViewHolder holder, final Object object, final int position) {

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, object, position);
                }
            }
        };
        holder.cv_main.setOnClickListener(mOnClickListener);
        holder.iv_delete.setOnClickListener(mOnClickListener);
        holder.iv_share.setOnClickListener(mOnClickListener);

    }


    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder.
        return (mItemsWithAds.get(position) instanceof AdsDummyObject) ? VIEW_TYPE_ADS : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Zero before setItems is first called, so an adapter attached early draws no rows instead
        // of reading a null list.
        return (mItemsWithAds == null) ? 0 : mItemsWithAds.size();
    }


    /**
     * Holds the views of one recording row, looked up once here so binding does not search the
     * view tree each time.
     */
    public class MyViewHolder<T> extends RecyclerView.ViewHolder {

        public TextView tv_date, tv_title;
        public ImageView iv_logo;
        public ImageView iv_delete, iv_share;
        public View cv_main;

        public MyViewHolder(View view) {
            super(view);
            tv_date = view.findViewById(R.id.tv_date);
            tv_title = view.findViewById(R.id.tv_title);
            iv_logo = view.findViewById(R.id.iv_logo);
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_share = view.findViewById(R.id.iv_share);
            cv_main = view.findViewById(R.id.cv_main);
        }
    }
}
