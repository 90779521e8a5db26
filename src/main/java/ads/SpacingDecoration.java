/*
 * Gives each RecyclerView item the same left, right and bottom offset, in pixels, from the
 * constructor; the top offset is touched only for the first item, where it is set to zero.
 */
package ads;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
        }
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
