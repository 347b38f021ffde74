/*
 * A RelativeLayout that inflates the actionbar layout into itself when built, then finds the
 * second image view and the title view and creates a session manager from the same context.
 */
package com.callelix.gujaratikeyboard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.R;

public class ALSHDVPR_ActionbarView extends RelativeLayout {

    private ImageView secondImageView;
    private TextView titleTextView;

    ALSHDVPR_SessionManager sessionManager;
    private ImageView view_actionbar_second;

    public ALSHDVPR_ActionbarView(Context context) {
        super(context);
        init(context);
    }

    public ALSHDVPR_ActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ALSHDVPR_ActionbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this after super, so each instance inflates the layout exactly once;
     * with this as root the layout is attached, and the lookups search its inflated children.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.alshdvpr_view_actionbar, this);
        view_actionbar_second = view.findViewById(R.id.view_actionbar_second);
        secondImageView = view.findViewById(R.id.view_actionbar_second);
        titleTextView = view.findViewById(R.id.view_actionbar_title);
        sessionManager = new ALSHDVPR_SessionManager(context);
    }
}
