// Stand-in for the cycling pager library's adapter base (dld.com.turns.a.a): a PagerAdapter whose pages come
// from a(parent, position) and whose taps reach the item-click listener. getCount() is getItemCount().
package dld.com.turns.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import dld.com.turns.a_2.b;

public abstract class a extends PagerAdapter {
    private b onItemClickListener;

    /** Makes the page at position; a View is added to the pager. */
    protected abstract Object a(ViewGroup parent, int position);

    public abstract int getItemCount();

    public void setOnItemClickListener(b listener) {
        onItemClickListener = listener;
    }

    @Override public int getCount() {
        return getItemCount();
    }

    @Override public Object instantiateItem(ViewGroup container, final int position) {
        Object item = a(container, position);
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
