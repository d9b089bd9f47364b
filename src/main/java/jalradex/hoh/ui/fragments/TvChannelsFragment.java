/*
 * Lists TV channels in a two-column grid, with ad placeholders filling a whole row, and opens a
 * tapped channel in the YouTube player activity when a connection is available. onViewCreated asks
 * the presenter for stored channels and then for cloud channels, and both answers come back
 * through this fragment's view callbacks. Every callback moves its work onto the UI thread and is
 * dropped if the fragment has no activity. The empty-view text switches between a fetching
 * message, the grid and a not-available message. A failure replaces the screen only when nothing
 * is shown yet.
 */
package jalradex.hoh.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrabex.wisecloudurl.apicalls.utility.NetworkUtility;

import java.util.List;

import jalradex.hoh.R;
import jalradex.hoh.cloud.presenter.TvChannelsPresenter;
import jalradex.hoh.cloud.presenter.TvPresenterImpl;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.TvChannels;
import jalradex.hoh.ui.OnItemClickListener;
import jalradex.hoh.ui.activities.YoutubePlayerActivity;
import jalradex.hoh.ui.adapter.ItemsListAdapter;
import jalradex.hoh.ui.utilis.AlertUtility;
import jalradex.hoh.utility.AppError;

public class TvChannelsFragment extends Fragment implements TvChannelsPresenter.TvChannelsView,
        OnItemClickListener {

    RecyclerView rv_paperList;
    ItemsListAdapter mAdapter;
    TvChannelsPresenter mTvChannelPresenter;

    public TvChannelsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_papers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_paperList = view.findViewById(R.id.rv_paperList);

        mAdapter = new ItemsListAdapter(getActivity());
        rv_paperList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mTvChannelPresenter = new TvPresenterImpl(getActivity());
        // Each result goes through onTvChannelsFetched, which replaces the adapter items, so
        // whichever result is delivered last is the one left on screen.
        mTvChannelPresenter.fetchTvChannelsFromDb(this);
        mTvChannelPresenter.fetchTvChannelsFromCloud(this);
    }

    @Override
    public void onNetworkFailure(String message) {

        // A result that comes after the fragment is detached has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread queues the alert when called off the UI thread and runs it at once when
        // already on it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The message argument is ignored; the same network error text is always shown,
                // which lets onClick pass null.
                AlertUtility.showAlert(getActivity(), null,
                        getString(R.string.err_networkFailure));
            }
        });
    }

    @Override
    public void onFailure(AppError error) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Channels already on screen are kept after a failed fetch; the not-available
                // message appears only when the list is still empty.
                if (rv_paperList.getAdapter() == null ||
                        rv_paperList.getAdapter().getItemCount() <= 0) {

                    setupTvChannelList(null);
                }
            }
        });
    }


    @Override
    public void onTvChannelsFetched(final List<TvChannels> channelsList) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                setupTvChannelList(channelsList);
            }
        });
    }

    private void setupTvChannelList(List<TvChannels> channelsList) {

        if (getView() == null) {

            return;
        }

        TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);

        if (channelsList != null && channelsList.size() > 0) {

            tv_emptyView.setVisibility(View.GONE);

            // A new layout manager is built for each non-empty result, with the same rule as the
            // recordings grid: ad placeholders take both columns, channels take one.
            GridLayoutManager baseLayoutManager = new GridLayoutManager(getActivity(), 2);
            baseLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    if (mAdapter.getItems().get(position) instanceof AdsDummyObject) {

                        return 2;
                    }

                    return 1;
                }
            });
            rv_paperList.setLayoutManager(baseLayoutManager);
            rv_paperList.setItemAnimator(new DefaultItemAnimator());

            mAdapter.setItems(channelsList);
            mAdapter.notifyDataSetChanged();
        } else {

            // For an empty or null result the adapter is not touched, so any earlier items stay
            // behind the message.
            tv_emptyView.setText(getString(R.string.msg_tvNotAvailable));
            tv_emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTvChannelsFetchFailed(AppError error) {

        onFailure(error);
    }

    @Override
    public void onTvChannelsFetchingStarted() {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);

                // During a refetch the fetching message is shown only when there are no channels
                // to display.
                if (mAdapter != null && mAdapter.getItemCount() > 0) {

                    tv_emptyView.setVisibility(View.GONE);
                } else {

                    tv_emptyView.setText(getString(R.string.msg_fetchingTv));
                    tv_emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v, Object object, int pos) {

        // Without a connection the network alert is shown and nothing is opened.
        if (!NetworkUtility.checkInternetConnection(getActivity())) {

            onNetworkFailure(null);

            return;
        }

        if (object instanceof TvChannels) {

            Intent tvChannelActivityIntent = new Intent(getActivity(), YoutubePlayerActivity.class);
            tvChannelActivityIntent.putExtra("tv", (TvChannels) object);
            startActivity(tvChannelActivityIntent);
        }
    }
}
