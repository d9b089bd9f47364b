/*
 * RecyclerView adapter that shows papers, radios or TV channels as rows with a name and logo, with
 * banner ad rows mixed in. setItems keeps the original list and builds the ad-interleaved list
 * through insertAds. Every position, count and view type refers to that interleaved list.
 * getItemViewType picks the row kind per entry, onCreateViewHolder inflates the banner or item
 * layout for it, and onBindViewHolder hands the holder to its own bind. Item clicks go to the
 * optional OnItemClickListener along with the object and its position in the interleaved list.
 */
package jalradex.hoh.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Papers;
import jalradex.hoh.model.Radios;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.ui.OnItemClickListener;

public class ItemsListAdapter<T> extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    /**
     * insertAds reads this constant, so changing it changes the ad spacing for every list built
     * through BaseAdapter.
     */
    public static final int ADS_ROW_COUNT = 4;
    int mListSize = 0;
    int mNoOfAds = 0;

    OnItemClickListener mOnItemClickListener;
    private List<T> mItemsList;

    /**
     * The screen whose images this adapter loads.
     */
    Context mContext;

    public ItemsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * This returns the interleaved list, ad placeholders included, and click positions index into
     * it; getOrginalListItems returns the items alone.
     */
    public List<T> getItems() {
        return mItemsWithAds;
    }

    public List<T> getOrginalListItems() {
        return mItemsList;
    }

    public void setItems(List<T> items) {
        this.mItemsList = items;
        // The interleaved list is rebuilt from scratch on each call, and a null or empty input
        // leaves it empty, so getItemCount returns 0.
        this.mItemsWithAds = insertAds(this.mItemsList);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // RecyclerView asks only for positions below getItemCount, which is 0 until setItems runs.
        if (this.mItemsWithAds.get(position) instanceof AdsDummyObject) {
            return VIEW_TYPE_ADS;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_TYPE_ADS) {
            //add ads view holder
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banner_ads, parent, false);
            vh = new AdsViewHolder(itemView);
        } else {
            //add item view holder
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layut_paper_list_view, parent, false);
            vh = new MyViewHolder(itemView);
        }

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which matches the view type chosen in onCreateViewHolder.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bind(position);
        } else if (holder instanceof AdsViewHolder) {
            ((AdsViewHolder) holder).bind(position);
        }
    }

    /**
     * The listener field is read at click time, so a listener set after binding still receives
     * clicks.
     */
    private void setClick(final MyViewHolder viewHolder, final Object item, final int position) {
        viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is 0 until setItems has run.
        return mItemsWithAds != null ? mItemsWithAds.size() : 0;
    }


    public class MyViewHolder<T> extends RecyclerView.ViewHolder {
        public TextView tv_paperName;
        public ImageView iv_paperLogo;
        public RelativeLayout rl_main;
        public View v_right;


        public MyViewHolder(View view) {
            super(view);
            tv_paperName = view.findViewById(R.id.tv_paperName);
            iv_paperLogo = view.findViewById(R.id.v_paperLogo);
            v_right = view.findViewById(R.id.v_right);
            rl_main = view.findViewById(R.id.rl_main);
        }

        public void bind(int position) {
            // Only Papers, Radios and TvChannels fill the row, and other entry types set neither
            // text nor image.
            Object object = mItemsWithAds.get(position);
            if (object instanceof Papers) {
                Papers papers = (Papers) object;
                tv_paperName.setText(papers.getPaperName());
                // The placeholder shows until the logo arrives, and DiskCacheStrategy.ALL caches
                // both the source and the resized image on disk.
                Glide.with(mContext)
                        .load(papers.getLogo())
                        .crossFade()
                        .placeholder(R.mipmap.ic_preview)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_paperLogo);
            } else if (object instanceof Radios) {
                Radios radios = (Radios) object;
                tv_paperName.setText(radios.getName());
                Glide.with(mContext)
                        .load(radios.getLogo())
                        .crossFade()
                        .placeholder(R.mipmap.ic_preview)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_paperLogo);
            } else if (object instanceof TvChannels) {
                TvChannels tvChannels = (TvChannels) object;
                tv_paperName.setText(tvChannels.getChannelName());
                Glide.with(mContext)
                        .load(tvChannels.getLogo())
                        .crossFade()
                        .placeholder(R.mipmap.ic_preview)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_paperLogo);
            }

            // The listener is set again on every bind, so a recycled row reports its current
            // object and position.
            setClick(this, object, position);

            if (position % 2 == 0) {
                v_right.setVisibility(View.VISIBLE);

            } else {
                v_right.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Being a static class, this holder keeps no reference to the adapter; bind needs only its own
     * views.
     */
    public static class AdsViewHolder<T> extends RecyclerView.ViewHolder {
        public View mAdViewParent;
        public AdView mAdView;

        public AdsViewHolder(View adsView) {
            super(adsView);
            mAdView = adsView.findViewById(R.id.adView);
            mAdViewParent = adsView;
        }

        public void bind(int position) {
            // The container appears at once, while the AdView inside it turns visible 1500 ms
            // later.
            mAdViewParent.setVisibility(View.VISIBLE);
            //show the ad view after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //skip if the activity is already destroyed
                    Context context = mAdViewParent.getContext();
                    // Contexts that are not an Activity skip the destroyed check and show the
                    // view.
                    if (!(context instanceof Activity) ||
                            !((Activity) context).isDestroyed()) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            }, 1500);
            // A fresh request goes out on every bind, so each rebind of a recycled ad row loads
            // another ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }


}
