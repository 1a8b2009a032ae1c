/*
 * Shows ten paired left and right equaliser bars, one inflated item per band. In each item an icon
 * slides up and a line grows to a height set by the band's value. setEQ reads pixel sizes from
 * resources, works out each offset, and starts four 1500 ms animations per band at once, each
 * running from zero.
 */
package com.zenretia.klistenplayer.view.graph;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenretia.klistenplayer.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class WiseResultEqualizerView extends LinearLayout {

    /**
     * Band count: setEQ reads exactly this many entries from each input array, so a shorter array
     * throws.
     */
    private final int COUNT = 10;
    private Context ctxt;
    private int gapSize = 0;
    private int gapLine = 0;
    private ImageView icon_l, icon_r;

    private View[] ll_eq_graph;

    public WiseResultEqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ctxt = context;
        initViews(context);
        setUI(context);
    }

    private void initViews(Context context) {
        ll_eq_graph = new View[COUNT];
        for( int i=0; i < COUNT; i++ ) {
            // The context must be an Activity, or this cast throws ClassCastException.
            ll_eq_graph[i] = ((Activity) context).getLayoutInflater().inflate(R.layout.item_wiseaudio_graph_eq, null, false);
            addView(ll_eq_graph[i]);
        }
    }

    public void setUI(Context context) {
    }

    public void setEQ(short[] leftValues, short[] rightValues){
        gapSize = (int) ctxt.getResources().getDimension(R.dimen.length_7_8);
        gapLine = (int) ctxt.getResources().getDimension(R.dimen.length_3);

        for( int i=0; i < COUNT; i++ ) {
            icon_l = ll_eq_graph[i].findViewById(R.id.icon_l);
            icon_r = ll_eq_graph[i].findViewById(R.id.icon_r);
            LinearLayout line_l = ll_eq_graph[i].findViewById(R.id.line_l);
            LinearLayout line_r = ll_eq_graph[i].findViewById(R.id.line_r);

            // Values are shifted by 12 so that -12 sits at the baseline, and each unit moves the
            // icon up by gapSize pixels. For example, value 3 gives -15 * gapSize, a rise of 15
            // steps.
            final int valL=(leftValues[i]+12)*gapSize*-1;
            int valR=(rightValues[i]+12)*gapSize*-1;

            // Line height is the icon's rise minus gapLine: value 3 gives 15 * gapSize - gapLine.
            // At -12 the rise is 0 and the result is -gapLine, which the sign flip below turns
            // into gapLine.
            int lineL = (valL+gapLine)*-1;
            int lineR = (valR+gapLine)*-1;

            if (lineL<0) lineL*=-1;
            if (lineR<0) lineR*=-1;

            // translationY starts at 0 on every call, so a repeat call snaps the icon back to the
            // baseline before animating.
            ValueAnimator iconLAnim = ObjectAnimator.ofFloat(icon_l, "translationY", 0, valL);
            iconLAnim.setDuration(1500);
            ValueAnimator iconRAnim = ObjectAnimator.ofFloat(icon_r, "translationY", 0, valR);
            iconRAnim.setDuration(1500);
            final ValueAnimator lineLAnim = ValueAnimator.ofInt(0, lineL);
            lineLAnim.setDuration(1500);
            lineLAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    // The cast holds only if the line's parent in the item layout is a
                    // RelativeLayout. Each frame sets the new height and re-applies the params to
                    // trigger a new layout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_l.getLayoutParams();
                    layoutParams.height = val;
                    line_l.setLayoutParams(layoutParams);
                    line_l.requestFocus();
                }
            });
            final ValueAnimator lineRAnim = ValueAnimator.ofInt(0, lineR);
            lineRAnim.setDuration(1500);
            lineRAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) line_r.getLayoutParams();
                    layoutParams.height = val;
                    line_r.setLayoutParams(layoutParams);
                    line_r.requestFocus();
                }
            });

            iconLAnim.start();
            iconRAnim.start();
            lineLAnim.start();
            lineRAnim.start();
        }
    }

}
