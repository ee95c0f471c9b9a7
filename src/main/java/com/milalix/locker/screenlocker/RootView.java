/*
 * Builds the whole lock screen in code as a stack of layers and turns drags on it into unlock
 * requests. During a drag onTouch moves the clock and tip sideways or the banner up and down; on
 * release slideType reads the whole displacement, resetScrolls puts every layer back, and any
 * non-zero type goes to the Handler given through setHandler, so nothing unlocks before that call.
 * The tool grid container starts hidden and is toggled from outside through getToolShow.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.locker.R;

/**
 * The lock screen: the picture (banner) with its blurred copy, the clock, the detail tip, the
 * tool button and the tool grid. It owns the slide: right unlocks (1), up opens the dialer (2),
 * down the messages (3), left the picture's detail (4); a slide of a third of the screen is sent
 * to the handler as that unlock type, a shorter one springs back.
 */
public final class RootView implements LockScreenView, View.OnTouchListener {
    /**
     * Children are added back to front, since a FrameLayout draws later children over earlier
     * ones.
     */
    private final FrameLayout root;
    private final ImageBanner banner;
    private final ImageView foreground;
    private final ClockView clock;
    private final DetailTipView detailTip;
    private final ImageView toolButton;
    private final TextView unlockHint;
    private final LinearLayout toolShow;
    private final GridView toolList;
    /**
     * Null until setHandler; while null, finished slides are dropped.
     */
    private Handler handler;
    private float downX;
    private float downY;
    /**
     * How far the drag has already been applied on each axis, so each move applies only the rest.
     */
    private int movedX;
    private int movedY;

    public RootView(Context context) {
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        banner = new ImageBanner(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT and -2, used below, is WRAP_CONTENT.
        root.addView(banner, new FrameLayout.LayoutParams(-1, -1));
        foreground = new ImageView(context);
        root.addView(foreground, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        clock = new ClockView(context);
        top.addView(clock);
        detailTip = new DetailTipView(context, null);
        top.addView(detailTip);
        root.addView(top, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        unlockHint = new TextView(context);
        unlockHint.setTextColor(Color.WHITE);
        unlockHint.setText(R.string.slide_to_unlock);
        bottom.addView(unlockHint);
        toolButton = new ImageView(context);
        toolButton.setImageResource(R.drawable.tool_setting);
        bottom.addView(toolButton);
        toolShow = new LinearLayout(context);
        toolShow.setBackgroundColor(0xCC000000);
        // Hidden until the tool button opens it; MenuClickListener reads this visibility to decide
        // which way to toggle.
        toolShow.setVisibility(View.GONE);
        toolList = new GridView(context);
        toolList.setNumColumns(4);
        toolShow.addView(toolList, new LinearLayout.LayoutParams(-1, -2));
        bottom.addView(toolShow, new LinearLayout.LayoutParams(-1, -2));
        root.addView(bottom, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        // The listener is on the root, so a drag anywhere that no child consumes counts as a
        // slide.
        root.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                movedX = 0;
                movedY = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                // dx and dy are the distance not yet applied; comparing the totals picks the axis.
                // Down at (100,100) and a move to (130,110) give 30 against 10, so the clock and
                // tip get -30 and movedX becomes 30; a further move to (140,150) gives totals 40
                // against 50, so the banner gets -50.
                int dx = (int) (event.getX() - downX) - movedX;
                int dy = (int) (event.getY() - downY) - movedY;
                if (Math.abs(movedX + dx) >= Math.abs(movedY + dy)) {
                    clock.moveBy(-dx);
                    detailTip.moveBy(-dx);
                    movedX += dx;
                } else {
                    banner.moveBy(-dy);
                    movedY += dy;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cancel is treated like a lift, so a cancelled drag still unlocks if it went far
                // enough.
                int type = slideType(event.getX() - downX, event.getY() - downY);
                // Layers go back before the message is sent, so the screen is reset whatever the
                // handler does.
                resetScrolls();
                if (type != 0 && handler != null) {
                    handler.sendEmptyMessage(type);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Compares against a third of the root's size, and a tie between the axes counts as
     * horizontal. On a 1080-wide root dx 400 passes 360 and gives 1, dx -400 gives 4 and dx 300
     * gives 0.
     */
    private int slideType(float dx, float dy) {
        // Before layout the root measures 0, so the display size is used instead.
        float width = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
        float height = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx > width / 3) {
                return 1;
            }
            return dx < -width / 3 ? 4 : 0;
        }
        // Screen y grows downward, so a negative dy is an upward slide.
        if (dy < -height / 3) {
            return 2;
        }
        return dy > height / 3 ? 3 : 0;
    }

    private void resetScrolls() {
        clock.resetScroll();
        detailTip.resetScroll();
        banner.resetScroll();
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public ImageView getImageView() {
        return toolButton;
    }

    @Override
    public ImageBanner getBanner() {
        return banner;
    }

    /**
     * All three lifecycle calls only return the layers to rest.
     */
    @Override
    public void refresh() {
        resetScrolls();
    }

    @Override
    public void hide() {
        resetScrolls();
    }

    @Override
    public void show() {
        resetScrolls();
    }

    public void setUnlockVisible(boolean visible) {
        // INVISIBLE keeps the hint's space, so the button and grid below it do not shift.
        unlockHint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public GridView getToolListView() {
        return toolList;
    }

    public View getToolShow() {
        return toolShow;
    }

    public ImageView getBannerForeground() {
        return foreground;
    }

    /** The picture's title over the clock. */
    public void setClockText(String text) {
        clock.setTitle(text);
    }

    /** The picture's credit badge: the count, or null to hide it. */
    public void hideDetail(String count) {
        clock.setCredit(count);
    }

    /** The battery level while charging, or -1 when not charging. */
    void setBattery(int percent) {
        if (percent >= 0) {
            // Shares the hint's TextView, so a charging text replaces the slide prompt until a
            // negative value puts it back.
            unlockHint.setText(root.getContext().getString(R.string.charging, percent));
        } else {
            unlockHint.setText(R.string.slide_to_unlock);
        }
    }
}
