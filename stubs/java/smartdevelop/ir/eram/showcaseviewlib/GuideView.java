/*
 * Stand-in for the GuideView showcase library (served by no registry here): a small working
 * replacement for the calls the app makes. show() dims the screen and puts the title and text in a
 * box beside the target view; a touch anywhere removes it and calls the listener.
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideView extends FrameLayout {

    public enum Gravity {
        auto
    }

    public enum DismissType {
        anywhere
    }

    public interface GuideListener {
        void onDismiss(View view);
    }

    private final View mTargetView;
    private final GuideListener mGuideListener;
    private final LinearLayout mBox;

    private GuideView(Builder builder) {
        super(builder.mContext);
        mTargetView = builder.mTargetView;
        mGuideListener = builder.mGuideListener;
        // Dims the whole screen evenly, with no cutout around the target like the one the library
        // draws.
        setBackgroundColor(0xB3000000);

        mBox = new LinearLayout(builder.mContext);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mBox.setBackgroundColor(Color.WHITE);
        mBox.setPadding(24, 16, 24, 16);
        mBox.addView(text(builder.mTitle, builder.mTitleTextSize));
        mBox.addView(text(builder.mContentText, builder.mContentTextSize));
        addView(mBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private TextView text(String value, int size) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return textView;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (mGuideListener != null) {
            mGuideListener.onDismiss(mTargetView);
        }
    }

    /**
     * The box goes below a target in the upper half of the screen and above one in the lower half.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] target = new int[2];
        mTargetView.getLocationInWindow(target);
        boolean below = target[1] + mTargetView.getHeight() / 2 < getHeight() / 2;
        mBox.setX(Math.max(0, Math.min(target[0], getWidth() - mBox.getWidth())));
        mBox.setY(below ? target[1] + mTargetView.getHeight() : target[1] - mBox.getHeight());
    }

    public static class Builder {
        private final Context mContext;
        private View mTargetView;
        private String mTitle;
        private String mContentText;
        private int mTitleTextSize = 16;
        private int mContentTextSize = 14;
        private GuideListener mGuideListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTargetView(View view) {
            mTargetView = view;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            mContentText = contentText;
            return this;
        }

        /**
         * The argument is ignored here, so onLayout's upper-half or lower-half rule always places
         * the box; in the library the gravity chooses the box's placement.
         */
        public Builder setGravity(Gravity gravity) {
            return this;
        }

        /**
         * Also ignored: any touch on the overlay dismisses it, whereas in the library the type
         * limits which touch does.
         */
        public Builder setDismissType(DismissType dismissType) {
            return this;
        }

        public Builder setTitleTextSize(int size) {
            mTitleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            mContentTextSize = size;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            mGuideListener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
