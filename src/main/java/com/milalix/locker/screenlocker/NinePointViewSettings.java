/*
 * Draws the nine-point pattern grid in a second set of bitmaps and reports to an OnDigitListener:
 * onDigitEntered with the pattern on finger up, and onDigitsCleared on each move. Touch marks hit
 * points, appends their numbers to pattern and links each point to the next through its current
 * index. onDraw follows those links to draw lines, adds skipped middle points, and paints each
 * point by state. Layout runs on the first draw with nonzero widths, and resets go through
 * scheduleReset, either at once or through PatternClearTask on a Timer. savePassword stores an
 * encrypted pattern under password type 2.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milalix.locker.R;
import com.milalix.locker.common.MainApp;
import com.milalix.locker.common.util.AngleUtil;
import com.milalix.locker.common.util.BitmapUtil;
import com.milalix.locker.common.util.DesUtils;
import com.milalix.locker.common.util.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

public class NinePointViewSettings extends View {
    // 点的状态：正常、选中、错误
    private static final int NORMAL = 0;
    private static final int HIT = 1;
    private static final int ERROR = 2;

    /**
     * When set by the constructor it equals screenWidth, so the vertical centering term in
     * layoutPoints is zero.
     */
    int viewWidth;
    private boolean initialized;
    Bitmap defaultBitmap;
    Bitmap selectedBitmap;
    Bitmap errorBitmap;
    Bitmap lineBitmap;
    int defaultWidth;
    int defaultRadius;
    int selectedWidth;
    int selectedRadius;
    /**
     * Once layoutPoints has filled them, points[n - 1] holds point number n.
     */
    SettingsPointCell[] points;
    SettingsPointCell currentPoint;
    boolean drawing;
    int touchX;
    int touchY;
    private Matrix matrix;
    private Paint linePaint;
    int screenWidth;
    /**
     * Called on finger up and on every move event, without a null check.
     */
    private OnDigitListener listener;
    private boolean touchEnabled;
    /**
     * Wait in milliseconds that disableTouchAndReset hands to scheduleReset.
     */
    private long resetDelay;
    Paint paint;
    /**
     * Point numbers as digit characters in drag order; subtracting 48 turns one back into its
     * number.
     */
    StringBuffer pattern;
    private int selectedX;
    private int selectedY;
    boolean touching;

    /**
     * Runs PatternClearTask after the requested delay on its own thread.
     */
    private Timer timer;
    /**
     * Pending clear; a new down event cancels it so it cannot wipe the pattern just started.
     */
    private TimerTask resetTask;

    public NinePointViewSettings(Context context) {
        super(context);
        paint = new Paint();
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_defualt);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_selected);
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_error);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_line);
        points = new SettingsPointCell[9];
        currentPoint = null;
        touchX = 0;
        touchY = 0;
        drawing = false;
        pattern = new StringBuffer();
        matrix = new Matrix();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchEnabled = true;
        resetDelay = 800;
        initialized = false;
        selectedX = 0;
        selectedY = 0;
        touching = false;

        timer = new Timer();
        resetTask = null;
        initPaint();
    }

    /**
     * Takes the screen width from the application-wide display metrics; layoutPoints splits it
     * into columns.
     */
    public NinePointViewSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_defualt);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_selected);
        errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_error);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_point_settings_line);
        points = new SettingsPointCell[9];
        currentPoint = null;
        touchX = 0;
        touchY = 0;
        drawing = false;
        pattern = new StringBuffer();
        matrix = new Matrix();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchEnabled = true;
        resetDelay = 800;
        initialized = false;
        selectedX = 0;
        selectedY = 0;
        touching = false;

        timer = new Timer();
        resetTask = null;
        initPaint();
        screenWidth = MainApp.instance.getResources().getDisplayMetrics().widthPixels;
        viewWidth = screenWidth;
    }

    /**
     * Rotates the canvas about the start point, scales lineBitmap in x to distance / bitmap width,
     * and moves it up by half its height so it lies centered on the segment; it then rotates back
     * so later drawing is upright. A segment of length 150 with a bitmap 30 wide gets an x scale
     * of 5.
     */
    private void drawConnectLine(Canvas canvas, float fromX, float fromY, float toX, float toY) {

        float angle = AngleUtil.angleBetween(fromX, fromY, toX, toY);

        canvas.rotate(angle, fromX, fromY);

        matrix.reset();
        matrix.setScale(AngleUtil.distance(fromX, fromY, toX, toY)
            / lineBitmap.getWidth(), 1);
        matrix.postTranslate(fromX, fromY - lineBitmap.getHeight() / 2.0F);

        canvas.drawBitmap(lineBitmap, matrix, linePaint);

        canvas.rotate(-angle, fromX, fromY);
    }

    /**
     * 保存新密码。
     */
    public static void savePassword(String password) {
        // Type 2 is the only type for which getSavedPassword reads current_pwd back; the password
        // is written only after DesUtils encryption.
        PrefsHelper.putInt("current_pwd_type", 2);
        PrefsHelper.putString("current_pwd", DesUtils.encrypt("CHANGE_ME_SECRET", password));
    }

    /**
     * Same scaling and three-per-row grid as the pattern view, but each row moves down by exactly
     * selectedWidth + gap. With screenWidth 720 and a selected width of 151, gap = (720 - 453) / 4
     * = 66, so the rows start at y = 66, 283 and 500.
     */
    private void layoutPoints(SettingsPointCell[] cells) {
        float f = 0.21041666f * this.screenWidth / this.defaultBitmap.getWidth();
        this.defaultBitmap = BitmapUtil.scaleBitmap(this.defaultBitmap, f);
        this.selectedBitmap = BitmapUtil.scaleBitmap(this.selectedBitmap, f);
        this.errorBitmap = BitmapUtil.scaleBitmap(this.errorBitmap, f);
        this.lineBitmap = BitmapUtil.scaleLineBitmap(this.lineBitmap, f);
        this.defaultWidth = this.defaultBitmap.getWidth();
        this.defaultRadius = (this.defaultWidth / 2);
        this.selectedWidth = this.selectedBitmap.getWidth();
        this.selectedRadius = (this.selectedWidth / 2);
        int count = cells.length;
        int gap = (this.screenWidth - 3 * this.selectedWidth) / 4;
        int drawY = gap + (int) (0.5D * (this.viewWidth - this.screenWidth));
        // Moves the smaller default bitmap so it is centered in the square the selected bitmap
        // covers.
        int startCellX = gap + this.selectedRadius - this.defaultRadius;
        int startCellY = drawY + this.selectedRadius - this.defaultRadius;
        int startDrawX = gap;
        int cellX = startCellX;
        int cellY = startCellY;
        int drawX = startDrawX;
        for (int index = 0; index < count; index++) {
            // Rows two and three begin at indices 3 and 6, each one step further down, with x back
            // at the left gap.
            if ((index == 3) || (index == 6)) {
                drawY += this.selectedWidth + gap;
                cellX = gap + this.selectedRadius - this.defaultRadius;
                cellY += this.selectedWidth + gap;
                drawX = gap;
            }
            cells[index] = new SettingsPointCell(this, index + 1, cellX, cellY, drawX, drawY);
            drawX += this.selectedWidth + gap;
            cellX += this.selectedWidth + gap;
        }
        this.initialized = true;
    }

    /**
     * A delay above 1 millisecond cancels any pending task and schedules a new PatternClearTask; a
     * delay of 1 or less resets the points, turns touch back on and redraws at once. Unlike
     * clearWithDelay in the pattern view, the immediate path always turns touch back on.
     */
    private void scheduleReset(long delay) {
        if (delay > 1L) {
            if (this.resetTask != null) {
                resetTask.cancel();
            }
            // postInvalidate may be called from any thread, unlike invalidate.
            postInvalidate();
            this.resetTask = new PatternClearTask(this);
            this.timer.schedule(this.resetTask, delay);
        } else {
        	resetPoints();
        	touchEnabled = true;
        	invalidate();
        }
    }

    private void initPaint() {
        this.paint.setTextSize(30.0F);
        this.paint.setAntiAlias(true);
        this.paint.setTypeface(Typeface.MONOSPACE);
    }

    /**
     * Sets each laid-out point to NORMAL with its currentIndex on itself, which stops the link
     * walks in onDraw, then empties pattern; entries still null before layout are skipped.
     */
    final void resetPoints() {
        for (SettingsPointCell point : this.points) {
            if (point != null) {
                point.setState(NORMAL);
                point.setCurrentIndex(point.getIndex());
            }
        }
        pattern.delete(0, pattern.length());
    }

    public final void enableTouch() {
        touchEnabled = true;
    }

    /**
     * Turns touch off, calls reset() on every HIT point and redraws, then leaves the timing to
     * scheduleReset. The loop does not skip null entries, so layout must have run.
     */
    public final void clearWithDelay(long delay) {
        touchEnabled = false;
        for (SettingsPointCell point : points) {
            if (point.state == HIT) {
                point.reset();
            }
        }
        invalidate();
        scheduleReset(delay);
    }

    public final void setListener(OnDigitListener listener) {
        this.listener = listener;
    }

    /**
     * 禁止触摸，并在默认延时后重置。
     */
    public final void disableTouchAndReset() {
        // Unlike clearWithDelay, point states stay as they are until the reset runs after
        // resetDelay, 800 ms.
        touchEnabled = false;
        scheduleReset(resetDelay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until layout has run, a call with nonzero widths only lays out and asks for another
        // pass.
        if (initialized) {
            // The line follows the finger only while a hit point and a move position are both set;
            // the up event zeroes all four.
            if (touchX != 0 && touchY != 0 && selectedX != 0 && selectedY != 0) {
                drawConnectLine(canvas, selectedX, selectedY, touchX, touchY);
            }
            if (currentPoint != null) {
                // 绘制允许存在的连线
                SettingsPointCell pointCell = currentPoint;
                // Follows currentIndex links from the first point while isChanged holds, drawing
                // one segment for each link.
                while (pointCell.isChanged()) {
                    int curentIndex = pointCell.getCurrentIndex();
                    drawConnectLine(canvas, pointCell.getRight(), pointCell.getBottom(), points[curentIndex - 1].getRight(), points[curentIndex - 1].getBottom());
                    pointCell = points[curentIndex - 1];
                }

                // 补全连线跨过的中间点
                int cIndex2;
                // Walks the same links again to find segments that pass over a point between their
                // ends.
                for (pointCell = currentPoint; pointCell.isChanged(); pointCell = points[cIndex2 - 1]) {
                    int cIndex = pointCell.getIndex();
                    cIndex2 = pointCell.getCurrentIndex();
                    // The ends must differ by an even amount and neither may be point 5, so a
                    // whole midpoint can exist.
                    if ((cIndex != 5) && (cIndex2 != 5) && ((cIndex2 - cIndex) % 2 == 0)) {
                        int index;
                        int dIndex;
                        // 7 to 9 gives midpoint 8 with larger end 9; 3 to 9 gives midpoint 6 with
                        // larger end 9.
                        if (cIndex2 > cIndex) {
                            index = cIndex + (cIndex2 - cIndex) / 2;
                            dIndex = cIndex2;
                        } else {
                            index = cIndex2 + (cIndex - cIndex2) / 2;
                            dIndex = cIndex;
                        }
                        // Accepts 5 always, and even midpoints unless the larger end is 6 or 8: 3
                        // to 9 (6, end 9) passes, while 4 to 8 (6, end 8) is a diagonal and fails.
                        if ((index == 5) || (((index % 2 == 0) && (dIndex != 8) && (dIndex != 6)))) {
                            // A middle point already in the pattern is left where it is.
                            if (points[index - 1].getState() == NORMAL) {
                                // The middle point takes over the old link, and the earlier point
                                // now links to it.
                                points[index - 1].setCurrentIndex(cIndex2); // 下一个点
                                points[cIndex - 1].setCurrentIndex(index);
                                points[index - 1].setState(HIT);
                                int length = pattern.length();
                                // Puts the middle number right after the first occurrence of
                                // cIndex: "79" becomes "789".
                                for (int i = 0; i < length; i++) {
                                    if (-48 + pattern.charAt(i) == cIndex) {
                                        pattern.insert(i + 1, index);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Selected and error bitmaps are drawn at drawX/drawY, and the default bitmap at its
            // centered cell position.
            for (SettingsPointCell pointCell : points) {
                if (pointCell.getState() == HIT) {
                    canvas.drawBitmap(selectedBitmap, pointCell.getDrawX(), pointCell.getDrawY(), null);
                } else if (pointCell.getState() == ERROR) {
                    canvas.drawBitmap(errorBitmap, pointCell.getDrawX(), pointCell.getDrawY(), null);
                } else {
                    canvas.drawBitmap(defaultBitmap, pointCell.getCellX(), pointCell.getCellY(), null);
                }
            }
        } else if (this.screenWidth == 0 || this.viewWidth == 0) {
        } else {
            layoutPoints(this.points);
            invalidate();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Acts only while touchEnabled is true; there is no try/catch here, so an exception from the
     * listener or an index lookup reaches the caller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled = false;
        if (this.touchEnabled) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    if (this.resetTask != null) {
                        this.resetTask.cancel();
                        this.resetTask = null;
                    }
                    // Every new gesture clears the previous pattern and the point states.
                    resetPoints();
                    for (SettingsPointCell point : this.points) {
                        if (!point.isHit(x, y)) {
                            continue;
                        }
                        point.setState(HIT);
                        this.currentPoint = point;
                        selectedX = point.getRight();
                        selectedY = point.getBottom();
                        this.pattern.append(point.getIndex());
                        this.touching = true;
                        break;
                    }
                    // A down event that hits no point returns false, so Android sends no more
                    // events of that gesture here.
                    if (!this.touching) {
                        return false;
                    }
                    invalidate();
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    this.touchX = 0;
                    this.touchY = 0;
                    this.selectedX = 0;
                    this.selectedY = 0;
                    // Reports the finished pattern, such as "2568", on finger up.
                    this.listener.onDigitEntered(this.pattern.toString());
                    this.touching = false;
                    invalidate();
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.touchX = ((int) motionEvent.getX());
                    this.touchY = ((int) motionEvent.getY());
                    // Skips points already in the pattern through the NORMAL check, so each number
                    // appears at most once.
                    for (SettingsPointCell point : this.points) {
                        if (!point.isHit(this.touchX, this.touchY)) {
                            continue;
                        }
                        if (point.getState() != NORMAL) {
                            continue;
                        }
                        point.setState(HIT);
                        this.selectedX = point.getRight();
                        this.selectedY = point.getBottom();
                        int length = this.pattern.length();
                        if (length != 0) {
                            // Links the previous point, named by the last character, to the one
                            // just hit; "26" then point 9 links point 6 to point 9.
                            int lastIndex = -48 + this.pattern.charAt(length - 1);
                            this.points[(lastIndex - 1)].setCurrentIndex(point.getIndex());
                        }
                        this.pattern.append(point.getIndex());
                        break;
                    }
                    // Called on every move event, whether or not a point was added.
                    this.listener.onDigitsCleared();
                    invalidate();
                    handled = true;
            }
            // Reached for every action while touch is enabled, including the actions the switch
            // ignores.
            handled = true;
        }
        return handled;
    }
}
