// Stand-in for the cycling pager library's item-click listener (dld.com.turns.OnItemClickListener): told which page was tapped.
package dld.com.turns;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, long id);
}
