/*
 * Lists radio stations in a two-column grid with full-width ad rows, and opens the player for a
 * tapped station. One adapter is created with the view and kept; each fetched list is put into it
 * and the adapter is notified. The presenter reports start, success and failure, and each callback
 * is posted to the UI thread and skipped when the fragment has no activity. The empty text shows a
 * fetching message while no stations are listed, and a not-available message when a fetch or
 * failure leaves none.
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
import jalradex.hoh.cloud.presenter.RadioPresenterImpl;
import jalradex.hoh.cloud.presenter.RadiosPresenter;
import jalradex.hoh.model.AdsDummyObject;
import jalradex.hoh.model.Radios;
import jalradex.hoh.ui.OnItemClickListener;
import jalradex.hoh.ui.activities.RadioPlayerCompatActivity;
import jalradex.hoh.ui.adapter.ItemsListAdapter;
import jalradex.hoh.ui.utilis.AlertUtility;
import jalradex.hoh.utility.AppError;

public class RadiosFragment extends Fragment implements RadiosPresenter.RadiosView, OnItemClickListener {

    RadiosPresenter mRadioPresenter;
    RecyclerView rv_paperList;
    ItemsListAdapter mAdapter;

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

        mAdapter = new ItemsListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        // Attached empty at once so later callbacks can check its item count.
        rv_paperList.setAdapter(mAdapter);

        mRadioPresenter = new RadioPresenterImpl(getActivity());
        // Both requests report to the same callbacks; each successful result replaces the
        // adapter's items.
        mRadioPresenter.fetchRadiosFromDb(this);
        //fetch from cloud
        mRadioPresenter.fetchRadiosFromCloud(this);

    }

    /**
     * Radio List Item Clicked
     */
    @Override
    public void onClick(View view, Object object, int position) {


        // Playing a station needs the network, so without a connection an alert is shown and the
        // player is not opened.
        if (!NetworkUtility.checkInternetConnection(getActivity())) {
            //Show no internet connection.
            onNetworkFailure(null);
            return;
        }

        if (object instanceof Radios) {
            Intent intent = new Intent(getActivity(), RadioPlayerCompatActivity.class);
            final Radios radios = (Radios) object;
            intent.putExtra("radio", radios);

            // position of the radio in the list without ads
            int radioPos = 0;
            List<Radios> mRadiosList = mAdapter.getOrginalListItems();
            for (int i = 0; i < mRadiosList.size(); i++) {
                Radios tempRadio = mRadiosList.get(i);
                if (tempRadio.getRadioId() == radios.getRadioId()) {
                    radioPos = i;
                    break;
                }
            }


            intent.putExtra("radioPos", radioPos);
            startActivity(intent);
        }
    }


    @Override
    public void onRadiosFetchFailed(AppError mAppError) {
        onFailure(mAppError);
    }

    @Override
    public void onRadiosFetchingStarted() {

        // A result that comes after the fragment is detached has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);

                // The fetching message shows only while no stations are listed, so a refresh keeps
                // the current list visible.
                if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                    tv_emptyView.setText(getString(R.string.msg_fetchingRadio));
                    tv_emptyView.setVisibility(View.VISIBLE);
                } else {
                    tv_emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Network Failure.
     */
    @Override
    public void onNetworkFailure(String internetFailure) {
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
     * Error
     */
    @Override
    public void onFailure(AppError mAppError) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is attached in onViewCreated, so this reads its count; stations
                // already shown stay, and with none setupRadioList(null) shows the not-available
                // text.
                if (rv_paperList.getAdapter() == null || rv_paperList.getAdapter().getItemCount() <= 0) {
                    setupRadioList(null);
                }

            }
        });
    }

    /**
     * On Radio List Fetched
     */
    @Override
    public void onRadiosFetched(final List<Radios> listRadios) {
        if (getActivity() == null) {
            return;
        }
       getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 setupRadioList(listRadios);

            }
        });
    }

    /**
     * Setup the list of radios
     */
    private void setupRadioList(List<Radios> listRadios) {
        // The view may be gone by the time the posted runnable runs.
        if (getView() == null) {
            return;
        }


        if (listRadios != null && listRadios.size() > 0) {
            TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);
            tv_emptyView.setVisibility(View.GONE);

            // The layout manager is set on every result; ad rows span both columns, and the lookup
            // reads the adapter's list with ads.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (mAdapter.getItems().get(position) instanceof AdsDummyObject) ? 2 : 1;
                }
            });
            rv_paperList.setLayoutManager(manager);
            rv_paperList.setItemAnimator(new DefaultItemAnimator());
            mAdapter.setItems(listRadios);
            // The adapter is reused rather than replaced, so it is told to redraw with the new
            // items.
            mAdapter.notifyDataSetChanged();
        } else {
            TextView tv_emptyView = getView().findViewById(R.id.tv_emptyView);
            // Shown when a fetch returns no stations, or when a failure comes with nothing listed.
            tv_emptyView.setText(getString(R.string.msg_radiosNotAvailable));
            tv_emptyView.setVisibility(View.VISIBLE);
        }

    }
}
