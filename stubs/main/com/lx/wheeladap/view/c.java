// Stand-in for the wheel library's changed listener (com.lx.wheeladap.view.c): told when a wheel's current
// item changes.
package com.lx.wheeladap.view;

public interface c {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
