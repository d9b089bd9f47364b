/*
 * Callback for item clicks that passes the clicked view, its bound object and its position.
 */
package jalradex.hoh.ui;

import android.view.View;

public interface OnItemClickListener {

    void onClick(View view, Object object, int position);
}
