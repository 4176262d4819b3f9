// Stand-in for io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip (android-simple-tooltip, not served by the registries): only the members WashActivity calls, shown with a plain PopupWindow.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A tooltip: a content layout with an arrow, shown above an anchor view (the only gravity WashActivity asks for).
 */
public class SimpleTooltip {

    private final Builder mBuilder;
    private final PopupWindow mPopup;
    private final View mContent;

    private SimpleTooltip(Builder builder) {
        mBuilder = builder;
        LinearLayout root = new LinearLayout(builder.mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mContent = LayoutInflater.from(builder.mContext).inflate(builder.mContentLayout, root, false);
        ImageView arrow = new ImageView(builder.mContext);
        arrow.setImageDrawable(builder.mArrowDrawable);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) builder.mArrowWidth, (int) builder.mArrowHeight);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The arrow points down at the anchor below.
        root.addView(mContent);
        root.addView(arrow, arrowParams);
        mPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(builder.mDismissOnOutsideTouch);
        if (builder.mAnimated) {
            mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
    }

    public void show() {
        View anchor = mBuilder.mAnchorView;
        View root = mPopup.getContentView();
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - root.getMeasuredWidth()) / 2;
        int y = -(anchor.getHeight() + root.getMeasuredHeight());
        mPopup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public <T extends View> T findViewById(int id) {
        return mContent.findViewById(id);
    }

    public static class Builder {
        private final Context mContext;
        private View mAnchorView;
        private boolean mDismissOnOutsideTouch = true;
        private boolean mAnimated;
        private int mContentLayout;
        private Drawable mArrowDrawable;
        private float mArrowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float mArrowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder anchorView(View anchorView) {
            mAnchorView = anchorView;
            return this;
        }

        /** The tooltip always shows above its anchor. */
        public Builder gravity(int gravity) {
            // The gravity argument is ignored in this stub. The library places the tooltip on the
            // side of the anchor that the gravity names.
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismiss) {
            mDismissOnOutsideTouch = dismiss;
            return this;
        }

        /** A touch inside does not dismiss the tooltip. */
        public Builder dismissOnInsideTouch(boolean dismiss) {
            // The argument is ignored here, so a touch inside never closes this stub's tooltip. In
            // the library, passing true makes a touch inside dismiss it.
            return this;
        }

        public Builder animated(boolean animated) {
            mAnimated = animated;
            return this;
        }

        public Builder contentView(int layoutRes) {
            mContentLayout = layoutRes;
            return this;
        }

        public Builder arrowDrawable(Drawable drawable) {
            mArrowDrawable = drawable;
            return this;
        }

        public Builder arrowHeight(float height) {
            mArrowHeight = height;
            return this;
        }

        public Builder arrowWidth(float width) {
            mArrowWidth = width;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
