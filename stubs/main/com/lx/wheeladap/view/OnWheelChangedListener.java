// Stand-in for the wheel library's changed listener (com.lx.wheeladap.view.OnWheelChangedListener): told
// when a wheel's current item changes.
package com.lx.wheeladap.view;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
