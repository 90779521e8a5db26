package ads;

import com.calldorado.android.ui.debugDialogItems.debugFragments.DebugFragment;

import java.util.ArrayList;

/**
 * The debug pager's pages, kept by position in the order the pager first asked for them.
 */
public class FragmentCache {

    private final ArrayList<DebugFragment> fragments = new ArrayList<>();

    public boolean hasPosition(int position) {
        return position >= 0 && position < fragments.size();
    }

    public DebugFragment get(int position) {
        return fragments.get(position);
    }

    public void add(DebugFragment fragment) {
        fragments.add(fragment);
    }
}
