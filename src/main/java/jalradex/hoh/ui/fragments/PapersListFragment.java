/*
 * Lists papers in a two-column grid with full-width ad rows, and opens a paper when it is tapped.
 * Once the view exists the presenter is asked for papers from the local database and from the
 * cloud. Each result is posted to the UI thread and builds a new adapter, so a later result
 * replaces an earlier one. Callbacks are dropped once the fragment has no activity. A failure
 * shows the empty message only when no list is shown yet, so a cloud error leaves database results
 * on screen.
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
import jalradex.hoh.cloud.presenter.PaperPresenter;
import jalradex.hoh.cloud.presenter.PaperPresenterImpl;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Papers;
import jalradex.hoh.ui.OnItemClickListener;
import jalradex.hoh.ui.activities.PaperViewActivity;
import jalradex.hoh.ui.adapter.ItemsListAdapter;
import jalradex.hoh.ui.utilis.AlertUtility;
import jalradex.hoh.utility.AppError;

public class PapersListFragment extends Fragment implements PaperPresenter.PaperView, OnItemClickListener {

    PaperPresenter mPaperPresenter;
    RecyclerView rv_paperList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_papers_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_paperList = view.findViewById(R.id.rv_paperList);

        mPaperPresenter = new PaperPresenterImpl(getActivity());
        // Both fetches report through the same callbacks, and each onPaperFetched rebuilds the
        // list, so the last result to arrive is the one shown.
        mPaperPresenter.fetchPaperFromDb(this);

        //fetch from cloud
        mPaperPresenter.fetchPaperFromCloud(this);

    }

    /**
     * Item click: opens the selected paper.
     */
    @Override
    public void onClick(View view, Object object, int position) {

        // Opening a paper needs the network, so without a connection an alert is shown and nothing
        // opens.
        if (!NetworkUtility.checkInternetConnection(getActivity())) {
            //Show no internet connection.
            onNetworkFailure(null);
            return;
        }


        // Taps on rows that are not papers, such as ad rows, are ignored.
        if (object instanceof Papers) {
            Intent intent = new Intent(getActivity(), PaperViewActivity.class);
            intent.putExtra("paper", (Papers) object);
            startActivity(intent);
        }
    }


    @Override
    public void onPaperFetchFailed(AppError mAppError) {
        onFailure(mAppError);
    }


    /**
     * Network Failure
     */
    @Override
    public void onNetworkFailure(String internetFailure) {
        // A result that comes after the fragment is detached has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertUtility.showAlert(getActivity(), null, getString(R.string.err_networkFailure));
            }
        });
    }

    /**
     * Failure
     */
    @Override
    public void onFailure(AppError mAppError) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The empty view is shown only when nothing is listed; passing null takes the
                // empty branch of setupPaperList.
                if (rv_paperList.getAdapter() == null || rv_paperList.getAdapter().getItemCount() <= 0) {
                    setupPaperList(null);
                }

            }
        });
    }

    @Override
    public void onPaperFetched(final List<Papers> listPapers) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setupPaperList(listPapers);

            }
        });
    }

    private void setupPaperList(List<Papers> listPapers) {

        // The view may be gone by the time the posted runnable runs.
        if (getView() == null) {
            return;
        }

        if (listPapers != null && listPapers.size() > 0) {
            TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);
            tv_emptyView.setVisibility(View.GONE);


            final ItemsListAdapter mAdapter = new ItemsListAdapter(getActivity());
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            // Ad rows take both columns; the lookup reads the adapter's list with ads, which has
            // the same positions the RecyclerView uses.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mAdapter.getItems().get(position) instanceof AdsDummyObject) ? 2 : 1;
                }
            });
            rv_paperList.setLayoutManager(manager);
            rv_paperList.setItemAnimator(new DefaultItemAnimator());
            // Items are set before the adapter is attached, so the span lookup never runs against
            // an empty list.
            mAdapter.setItems(listPapers);
            mAdapter.setOnItemClickListener(this);
            rv_paperList.setAdapter(mAdapter);
        } else {
            TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);
            tv_emptyView.setVisibility(View.VISIBLE);
        }

    }
}
