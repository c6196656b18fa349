// Stand-in for the chart library's Entry: a value y at position x, with optional attached data.
package com.github.mikephil.charting.data;

public class Entry {
    private float x, y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public void setY(float y) { this.y = y; }

    public Object getData() { return data; }

    public void setData(Object data) { this.data = data; }
}
