// Stand-in for the cycling pager library's item-click listener (dld.com.turns.a_2.b): told which page was tapped.
package dld.com.turns.a_2;

import android.view.View;

public interface b {
    void onItemClick(View view, int position, long id);
}
