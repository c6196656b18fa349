// Stand-in for the cycling pager library's AutoCycleViewPager (dld.com.turns): a ViewPager that, while cycling,
// moves to the next page every few seconds and from the last page back to the first.
package dld.com.turns;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoCycleViewPager extends ViewPager {
    private static final long INTERVAL_MS = 4000;

    private final Runnable next = new Runnable() {
        @Override public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) setCurrentItem((getCurrentItem() + 1) % count, true);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoCycleViewPager(Context context) {
        super(context);
    }

    public AutoCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoCycle() {
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    public void stopAutoCycle() {
        removeCallbacks(next);
    }
}
