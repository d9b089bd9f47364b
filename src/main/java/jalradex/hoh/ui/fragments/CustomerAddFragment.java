/*
 * Shows customer ads in a ViewPager that turns its pages on a timer, with a circle indicator. When
 * the view exists the fragment sets an empty pager adapter and asks the ads presenter for ads;
 * onAdsFetched moves the result to the UI thread, fills a new adapter, attaches the indicator and
 * starts a Timer. The timer task runs on its own thread and posts each page change back to the UI
 * thread. The Timer and its task are shared fields: startTimer cancels any earlier pair first, and
 * onDestroy cancels them so no task keeps running after the fragment.
 */
package jalradex.hoh.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.viewpagerindicator.CirclePageIndicator;
import com.evrabex.wisecloudurl.apicalls.utility.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.AdsPresenter;
import jalradex.hoh.cloud.presenter.AdsPresenterImpl;
import jalradex.hoh.model.CustomerAds;
import jalradex.hoh.utility.AppError;

public class CustomerAddFragment extends Fragment implements AdsPresenter.AdsView {

    String TAG = "CustomerAddFragment";
    ViewPager vp_customerAds;
    /**
     * Next page the timer shows; it wraps back to 0 at the ad count.
     */
    int mCurrentPage = 0;
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Shortest time a page stays, in seconds; ads that ask for less are shown this long.
     */
    private static final int DISPLAY_DELAY = 2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        getCustomAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_add, container, false);
    }


    private void initUI(View view) {

        vp_customerAds = view.findViewById(R.id.vp_customerAds);
        // An adapter with no ads is set first so the pager has one before the fetch returns; it
        // shows one page with no image.
        vp_customerAds.setAdapter(new CustomPagerAdapter(getActivity()));
    }

    public void getCustomAds() {
        AdsPresenter mPresenter = new AdsPresenterImpl(getActivity());
        mPresenter.fetchAds(this);
    }

    /**
     * Failures are ignored, so the pager keeps whatever adapter it has.
     */
    @Override
    public void onAdsFetchFailed(AppError mAppError) {

    }

    @Override
    public void onFailure(AppError mAppError) {

    }

    @Override
    public void onNetworkFailure(String message) {

    }

    @Override
    public void onAdsFetched(final List<CustomerAds> ads) {
        // With no activity or an empty list nothing changes, and the pager keeps its current
        // adapter and timer.
        if (getActivity() == null || ads == null || ads.size() <= 0) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may be gone by now while the activity stays.
                if (getView() == null) {
                    return;
                }

                CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getActivity());
                pagerAdapter.setSize(ads.size());
                pagerAdapter.setAds(ads);

                // A new adapter replaces the old one, so the pager recreates its pages with the
                // fetched ads.
                vp_customerAds.setAdapter(pagerAdapter);
                setUpViewPagerIndicator();
                // The first ad's display time sets the period for every page.
                startTimer(ads.size(), ads.get(0).getTime());


            }
        });
    }


    private void setUpViewPagerIndicator() {
        // Only called from the UI runnable after its view check, so getView is not null here.
        CirclePageIndicator mCircleIndicator = getView().findViewById(R.id.indicator);
        mCircleIndicator.setViewPager(vp_customerAds);
        mCircleIndicator.bringToFront();

        // Radius and stroke are given in dp and turned into pixels: at density 2 the radius is 10
        // px and the stroke 2 px.
        final float density = getResources().getDisplayMetrics().density;
        mCircleIndicator.setRadius(5 * density);
        mCircleIndicator.setPageColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
        mCircleIndicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        mCircleIndicator.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        mCircleIndicator.setStrokeWidth(1 * density);

    }


    private void startTimer(final int size, int displayTime) {
        cancelTimer();
        // A single ad needs no rotation; the earlier timer is already cancelled, so the pager
        // stays still.
        if (size <= 1) {
            return;
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Once the fragment has lost its activity the task stops the timer itself, since
                // it has nowhere to post.
                if (getActivity() == null) {
                    cancelTimer();
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "Current Page : " + mCurrentPage);
                        // ViewPager must be changed on the UI thread, hence the post from the
                        // timer thread.
                        vp_customerAds.setCurrentItem(mCurrentPage);
                        mCurrentPage++;
                        if (mCurrentPage >= size) {
                            mCurrentPage = 0;
                        }
                    }
                });

            }
        };

        mTimer = new Timer();
        // displayTime is in seconds: 1 gives 2000 ms and 5 gives 5000 ms; with no initial delay
        // the first page change runs at once.
        int pageChangePeriod = (displayTime < DISPLAY_DELAY) ? DISPLAY_DELAY * 1000 : displayTime * 1000;
        mTimer.schedule(mTimerTask, 0, pageChangePeriod);


    }


    /**
     * Fields are set to null after cancelling, so a second call does nothing.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void onDestroy() {

        // Stops page changes before the fragment is destroyed so no task posts to a view that is
        // gone.
        cancelTimer();
        super.onDestroy();
    }


    /**
     * Pager adapter whose page count comes from setSize; a page maps to an ad by position modulo
     * the ad count, so a count above the list size repeats the ads.
     */
    class CustomPagerAdapter extends PagerAdapter {
        int size = 1;
        List<CustomerAds> ads;
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        public void setAds(List<CustomerAds> ads) {
            this.ads = ads;

        }

        public void setSize(int size) {
            if (size > 1) {
                this.size = Integer.MAX_VALUE;
            } else {
                this.size = size;
            }

            this.size = size;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layut_vp_image_view, collection, false);
            ImageView iv_adsImage = layout.findViewById(R.id.iv_adsImage);
            // The page view is added to the container here and returned as the key, which
            // isViewFromObject and destroyItem rely on.
            collection.addView(layout);

            if (ads != null && ads.size() > 0) {

                final CustomerAds customAd = ads.get(position % ads.size());
                iv_adsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (customAd instanceof CustomerAds) {
                            String adLink = customAd.getAdLink();
                            // Only a non-empty, valid URL opens anything; otherwise the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(adLink) && URLUtil.isValidUrl(adLink)) {
                                Uri webpage = Uri.parse(adLink);
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                // ACTION_VIEW with the BROWSABLE category asks the system for an
                                // app that can open the web link.
                                myIntent.setDataAndType(webpage, "text/html");
                                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                startActivity(myIntent);
                            }

                        }
                    }
                });


                setAds(iv_adsImage, customAd);
            }
            return layout;
        }


        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }


        /**
         * Loads the ad image with the ads background as placeholder, caching both the source and
         * the resized image on disk.
         */
        private void setAds(ImageView imageView, CustomerAds model) {

            if (imageView != null) {
                Glide.with(getActivity())
                        .load(model.getAdsImageUrl())
                        .crossFade()
                        .placeholder(R.drawable.ads_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        }


    }


}
