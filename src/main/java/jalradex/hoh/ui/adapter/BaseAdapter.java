/*
 * Base for list adapters that mix ad placeholders in with items. insertAds builds a new list with
 * an AdsDummyObject after every ADS_ROW_COUNT-th item and one at the end. Subclasses keep that
 * list in mItemsWithAds and pick row types by checking each entry for AdsDummyObject.
 */
package jalradex.hoh.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jalradex.hoh.model.AdsDummyObject;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final int VIEW_TYPE_ITEM = 0;
    final int VIEW_TYPE_ADS = 1;

    protected List<T> mItemsWithAds;

    protected List<T> insertAds(List<T> items) {
        List<T> updatedItems = new ArrayList<T>();

        // A null or empty input gives an empty list with no ad row at all.
        if (items == null || items.size() == 0) {
            return updatedItems;
        }
        boolean isAdded = false;
        // With fewer than ADS_ROW_COUNT (4) items, all of them are copied and one ad follows, so 3
        // items become a, b, c, ad.
        if (items.size() > 0 && items.size() < ItemsListAdapter.ADS_ROW_COUNT) {
            for (int i = 0; i < items.size(); i++) {
                updatedItems.add(items.get(i));
            }

            // add one ads dummy object
            AdsDummyObject adsDummyObject = new AdsDummyObject();
            // The cast is unchecked, so at runtime the List<T> holds AdsDummyObject entries and
            // readers must test with instanceof.
            updatedItems.add((T) adsDummyObject);
        } else {
            for (int i = 0; i < items.size(); i++) {
                isAdded = false;
                if ((i + 1) % ItemsListAdapter.ADS_ROW_COUNT == 0 && (i != 0)) {
                    // set ads after every ADS_ROW_COUNT items
                    updatedItems.add(items.get(i));
                    AdsDummyObject adsDummyObject = new AdsDummyObject();
                    updatedItems.add((T) adsDummyObject);
                    isAdded = true;
                } else {
                    updatedItems.add(items.get(i));
                }
                // A tail ad is added only when the last item did not just get one: 6 items give a
                // b c d ad e f ad, and 8 items give a b c d ad e f g h ad.
                if (!isAdded && (items.size() - 1 == i)) {
                    AdsDummyObject adsDummyObject = new AdsDummyObject();
                    updatedItems.add((T) adsDummyObject);
                }
            }
        }

        return updatedItems;
    }
}
