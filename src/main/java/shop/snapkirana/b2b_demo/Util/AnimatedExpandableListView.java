package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with a short fade of the list's rows. The cart
 * and order lists give it an {@link AnimatedBaseAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expandGroupWithAnimation(int groupPosition) {
        // The layout animation is set and scheduled before the group changes, so the relayout that
        // follows runs the fade.
        animateRows();
        expandGroup(groupPosition, true);
    }

    public void collapseGroupWithAnimation(int groupPosition) {
        animateRows();
        collapseGroup(groupPosition);
    }

    // the rows laid out next fade in
    private void animateRows() {
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(ANIMATION_DURATION);
        // A delay of 0 makes all rows fade together instead of one after another.
        setLayoutAnimation(new LayoutAnimationController(fade, 0));
        scheduleLayoutAnimation();
    }

    /**
     * Adapter base for the list: a group's children are counted by getInnerChildrenCount (by
     * default getChildType, the number of child rows) and drawn by getInnerChildView, unless the
     * adapter overrides getChildrenCount / getChildView itself.
     */
    public static abstract class AnimatedBaseAdapter extends BaseExpandableListAdapter {

        /**
         * A one-argument overload, not the adapter's getChildType(int, int); returning 0 gives a
         * group no children unless a subclass overrides it.
         */
        public int getChildType(int groupPosition) {
            return 0;
        }

        /**
         * Subclasses override either this or getChildType to set the count.
         */
        public int getInnerChildrenCount(int groupPosition) {
            return getChildType(groupPosition);
        }

        public View getInnerChildView(int groupPosition, int childPosition, boolean isLastChild,
                                      View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getInnerChildrenCount(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            return getInnerChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }
    }
}
