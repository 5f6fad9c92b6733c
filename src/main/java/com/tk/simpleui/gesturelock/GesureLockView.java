/*
 * A pattern-lock view that draws a grid of discs and records the order in which a finger enters
 * them. Touch events feed selectAt, which maps a point to a cell and adds that cell to
 * selectedBeans once. onDraw reads the same list to join the selected centres with lines and to
 * colour their discs. setSuccessGesture and setFailureGesture only switch the colour of the kept
 * selection, which stays until the next down clears it. Cell sizes and the radius come from the
 * current view size on every call, so nothing goes stale across layouts.
 */
package com.tk.simpleui.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of rowCount x columnCount circles, one centred in each cell. A finger selects each circle
 * whose disc it enters; on release the listener gets the cells, in order, as row * columnCount +
 * column joined in decimal, e.g. "0124678" for a Z on 3 x 3.
 */
public class GesureLockView extends View {

    private static final int NORMAL_COLOR = 0xFF9E9E9E;
    private static final int DEFAULT_ERROR_COLOR = 0xFFF44336;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF2196F3;

    private int rowCount = 3;
    private int columnCount = 3;
    private boolean showPath = true;
    private int errorColor = DEFAULT_ERROR_COLOR;
    private int selectedColor = DEFAULT_SELECTED_COLOR;

    /**
     * Selected cells in entry order; this order gives both the path lines and the password digits.
     */
    private final List<GestureBean> selectedBeans = new ArrayList<>();
    /*为true时已选中的圆显示为错误色*/
    private boolean failure;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureListener gestureListener;

    public GesureLockView(Context context) {
        super(context);
    }

    public GesureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the grid, path flag and colours, and clears any gesture.
     */
    public void applyConfig(GestureConfigBuilder builder) {
        rowCount = builder.rowCount;
        columnCount = builder.columnCount;
        showPath = builder.showPath;
        errorColor = builder.errorColor;
        selectedColor = builder.selectedColor;
        // Old selections are dropped because their row and column may lie outside a smaller new
        // grid.
        selectedBeans.clear();
        failure = false;
        invalidate();
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setSuccessGesture() {
        failure = false;
        invalidate();
    }

    public void setFailureGesture() {
        failure = true;
        invalidate();
    }

    private float cellWidth() {
        return getWidth() / (float) columnCount;
    }

    private float cellHeight() {
        return getHeight() / (float) rowCount;
    }

    /**
     * A quarter of the smaller cell side, so a straight move between two circles that are not
     * neighbours passes no third circle's disc.
     */
    private float radius() {
        return Math.min(cellWidth(), cellHeight()) / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        int gestureColor = failure ? errorColor : selectedColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 6);
        paint.setColor(gestureColor);
        // Lines are drawn before the discs, so the discs are painted over the line ends at each
        // centre.
        if (showPath) {
            for (int i = 1; i < selectedBeans.size(); i++) {
                GestureBean from = selectedBeans.get(i - 1);
                GestureBean to = selectedBeans.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                        centerX(to.getColumn()), centerY(to.getRow()), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // A fresh bean is compared, so this match rests on GestureBean's equals; the
                // lookup scans the whole selection for every cell.
                boolean selected = selectedBeans.contains(new GestureBean(row, column));
                paint.setColor(selected ? gestureColor : NORMAL_COLOR);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
    }

    private float centerX(int column) {
        return (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return (row + 0.5f) * cellHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the last gesture and its success or failure colour.
                selectedBeans.clear();
                failure = false;
                selectAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A touch that entered no disc reports nothing; failure is never set here, only by
                // setFailureGesture.
                if (!selectedBeans.isEmpty() && gestureListener != null) {
                    StringBuilder password = new StringBuilder();
                    for (GestureBean bean : selectedBeans) {
                        // Each cell adds its decimal index with no separator, so on 4 x 4 the
                        // cells 0, 1, 5, 10, 15 give 0151015.
                        password.append(bean.getRow() * columnCount + bean.getColumn());
                    }
                    gestureListener.onGestureComplete(this, password.toString());
                }
                break;
        }
        invalidate();
        // Returning true for every event keeps this view as the target of the move and up events
        // that follow a down.
        return true;
    }

    private void selectAt(float x, float y) {
        // The cast truncates toward zero, so x = -30 with 100 px cells gives column 0; the x < 0
        // and y < 0 tests reject such points, and a point on the far edge gives columnCount and is
        // rejected too.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (x < 0 || y < 0 || column >= columnCount || row >= rowCount) {
            return;
        }
        float radius = radius();
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        GestureBean bean = new GestureBean(row, column);
        // On a 300 x 300 view with 3 x 3, cells are 100 px and the radius is 25; a touch at (170,
        // 150) is in row 1, column 1 with dx 20, dy 0, and 400 <= 625 selects it, while (190, 150)
        // gives 1600 and does not.
        if (dx * dx + dy * dy <= radius * radius && !selectedBeans.contains(bean)) {
            selectedBeans.add(bean);
            // The start callback fires on the first disc entered, which may come on a move rather
            // than on the down event.
            if (selectedBeans.size() == 1 && gestureListener != null) {
                gestureListener.onGestureStart(this);
            }
        }
    }

    public static class GestureConfigBuilder {
        private int rowCount = 3;
        private int columnCount = 3;
        private boolean showPath = true;
        private int errorColor = DEFAULT_ERROR_COLOR;
        private int selectedColor = DEFAULT_SELECTED_COLOR;

        public GestureConfigBuilder setRowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public GestureConfigBuilder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public GestureConfigBuilder setShowPath(boolean showPath) {
            this.showPath = showPath;
            return this;
        }

        public GestureConfigBuilder setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        public GestureConfigBuilder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }
    }

    /**
     * onGestureStart is called from inside touch handling when the first cell is selected;
     * onGestureComplete is called on release, only when the selection is not empty.
     */
    public interface OnGestureListener {
        void onGestureComplete(GesureLockView lockView, String password);

        void onGestureStart(GesureLockView lockView);
    }
}
