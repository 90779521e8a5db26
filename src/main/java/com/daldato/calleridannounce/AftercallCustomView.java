/*
 * Supplies the after-call view for the Calldorado SDK. It inflates a layout into the SDK's linear
 * group and turns one text view into a link to MainActivity. When the SDK context is a
 * CallerIdActivity, that screen is finished after the launch.
 */
package com.daldato.calleridannounce;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;

public class AftercallCustomView extends CalldoradoCustomView {
    private Context context;
    private LinearLayout layout;

    public AftercallCustomView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getRootView() {
        Log.d(TAG, "onCreateView() 1");
        // Passing the SDK's group as root attaches the inflated views to it, and inflate then
        // returns that group itself, so the cast needs getLinearViewGroup() to be a LinearLayout.
        layout = (LinearLayout) View.inflate(context, R.layout.aftercall_native_layout, getLinearViewGroup());

        final View text = layout.findViewById(R.id.textv);
        // Opens the main screen from the after-call view and closes the caller id screen
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the launch or the finish is swallowed, so a failed tap leaves
                // the screen unchanged.
                try{
                    Intent mstartActivity = new Intent(context,MainActivity.class);
                    mstartActivity.putExtra("from_aftercall",true);
                    getCalldoradoContext().startActivity(mstartActivity);
                    if(getCalldoradoContext() instanceof CallerIdActivity) {
                        Log.d("app5","in after call view - finish");
                        ((CallerIdActivity) getCalldoradoContext()).finish();
                    }
                }
                catch (Exception e){}
            }
        });
        return layout;
    }
}
