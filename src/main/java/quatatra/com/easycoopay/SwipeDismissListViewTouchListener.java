/*
 * Touch handler attached both to the ListView and, through the hierarchy listener, to every row
 * added to it. ACTION_DOWN finds the touched row and asks canDismiss; MOVE starts a swipe once the
 * finger passes the touch slop and then drags the row; UP or CANCEL either slides the row off and
 * reports its position through onDismiss or animates it back. The fields downView, downPosition,
 * downX and swiping carry one gesture from press to lift.
 */
package quatatra.com.easycoopay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Lets a ListView's rows be swiped sideways: a row dragged past a third of its width slides out
 * and the callbacks are told its position; a shorter drag puts it back. Rows that handle their own
 * clicks get the touch before the list does, so each row also passes its touches here.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked on each press; onDismiss receives an array holding only the swiped
     * position.
     */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final DismissCallbacks callbacks;
    /**
     * Minimum horizontal travel in pixels before a drag counts as a swipe.
     */
    private final int slop;
    private float downX;
    private int downPosition = ListView.INVALID_POSITION;
    private View downView;
    private boolean swiping;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.listView = listView;
        this.callbacks = callbacks;
        this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        // Replaces any hierarchy listener already set on the list; each added row gets this touch
        // listener so touches a row handles itself still arrive here.
        listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnTouchListener(SwipeDismissListViewTouchListener.this);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downView = null;
                swiping = false;
                // A row passes itself; when the list's own touch arrives, the row is found by
                // hit-testing the children against the touch point, which is in list coordinates.
                View row = view == listView ? null : view;
                Rect rect = new Rect();
                for (int i = 0; row == null && i < listView.getChildCount(); i++) {
                    listView.getChildAt(i).getHitRect(rect);
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        row = listView.getChildAt(i);
                    }
                }
                if (row != null) {
                    downPosition = listView.getPositionForView(row);
                    if (callbacks.canDismiss(downPosition)) {
                        downView = row;
                        // Raw screen X is used so the row's own translation during the drag does
                        // not shift the reference point.
                        downX = event.getRawX();
                    }
                }
                // Returning false lets the row or list handle the press normally, so clicks still
                // work until a swipe begins.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    return false;
                }
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > slop) {
                    swiping = true;
                    // Once a swipe starts, the list is asked not to intercept, and the row gets a
                    // CANCEL so it drops its pressed state and does not fire a click.
                    listView.requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    downView.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downView == null || !swiping) {
                    downView = null;
                    return false;
                }
                final View swiped = downView;
                final int position = downPosition;
                float width = listView.getWidth();
                // Only a lift can dismiss; a CANCEL always springs back. Example: on a 900 px
                // list, a 301 px drag dismisses and a 300 px drag does not.
                boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - downX) > width / 3;
                // Gesture state is cleared before animating, so a new press during the animation
                // starts fresh.
                downView = null;
                swiping = false;
                if (dismiss) {
                    // Slides off by the full list width in the direction of the drag.
                    swiped.animate().translationX(event.getRawX() > downX ? width : -width).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // Translation is reset before onDismiss so the view, if
                                    // reused, is not left off screen.
                                    swiped.setTranslationX(0);
                                    callbacks.onDismiss(listView, new int[]{position});
                                }
                            });
                } else {
                    swiped.animate().translationX(0).setDuration(200);
                }
                // Consumes the lift so the row does not treat it as a click.
                return true;
        }
        return false;
    }
}
