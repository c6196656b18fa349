// Stand-in for the cycling pager library's adapter base (dld.com.turns.AutoCyclePagerAdapter): a PagerAdapter
// whose pages come from getItemView(parent, position) and whose taps reach the item-click listener.
// getCount() is getItemCount().
package dld.com.turns;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class AutoCyclePagerAdapter extends PagerAdapter {
    private OnItemClickListener onItemClickListener;

    /** Makes the page at position; a View is added to the pager. */
    protected abstract Object getItemView(ViewGroup parent, int position);

    public abstract int getItemCount();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override public int getCount() {
        return getItemCount();
    }

    @Override public Object instantiateItem(ViewGroup container, final int position) {
        Object item = getItemView(container, position);
        if (item instanceof View) {
            container.addView((View) item);
            ((View) item).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, position);
                }
            });
        }
        return item;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
