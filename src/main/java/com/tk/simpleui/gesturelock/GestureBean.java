/*
 * Value with no setters for one cell of the gesture grid, holding its row and column. Equality and
 * hashing both use the two coordinates, so two beans for the same cell compare equal and hash
 * alike.
 */
package com.tk.simpleui.gesturelock;

public final class GestureBean {
    /**
     * 行
     */
    private int row;
    /**
     * 列
     */
    private int column;

    public GestureBean(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GestureBean that = (GestureBean) o;

        if (row != that.row) return false;
        return column == that.column;

    }

    @Override
    public int hashCode() {
        int result = row;
        // Mixes both coordinates: row 1, column 2 gives 31*1+2 = 33, while row 2, column 1 gives
        // 63, so transposed cells hash differently.
        result = 31 * result + column;
        return result;
    }

    @Override
    public String toString() {
        return "GestureBean{" +
                "row=" + row +
                ", column=" + column +
                '}';
    }
}
