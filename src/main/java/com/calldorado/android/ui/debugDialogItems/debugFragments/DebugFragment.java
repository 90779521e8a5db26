/*
 * Base for the debug screen's fragments: onCreateView either inflates the subclass's layout and
 * passes it to setupViews, or, for a layout id of -1, lets setupViews build and return the view
 * from null. Subclasses also supply a title and a scrollToLatest hook.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calldorado.android.ui.debugDialogItems.DebugActivity;

public abstract class DebugFragment  extends Fragment
{
    protected final int layoutId = -1;

    public abstract String getTitle();

    protected abstract int getLayoutId();
    protected abstract View setupViews(View views);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View returnView;

        // A layout id of -1 means the subclass builds its views itself
        if (getLayoutId() == -1) {
            returnView = setupViews(null);
        } else {
            returnView = inflater.inflate(getLayoutId(), container, false);
            setupViews(returnView);
        }
        return returnView;
    }

    protected final View createDivider() {
        if ((DebugActivity) getActivity() == null) return null;
        View view = new View((DebugActivity) getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.setMargins(0, 50, 0, 50);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public abstract void scrollToLatest();
}
