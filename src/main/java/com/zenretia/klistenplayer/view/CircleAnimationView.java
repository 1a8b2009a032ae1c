/*
 * Draws a filled pie wedge from the twelve o'clock position and grows it slightly on every frame.
 * It redraws continuously by calling invalidate from onDraw. The sweep grows 0.062 degrees per
 * frame up to 290, then 0.032 per frame until it passes 360, and then wraps back near zero and
 * grows again.
 */
package com.zenretia.klistenplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenretia.klistenplayer.R;

public class CircleAnimationView extends View {
    private static final float START_INC = 0;
    private static final float SWEEP_INC = 0.062f;
    private static final float  SWEEP_FINISH_INC = 0.032f;
    private Paint mPaints;
    private boolean mUseCenters;
    private RectF mBigOval;

    private float mStart;
    private float mSweep;

    private Paint   mFramePaint;
	
	public CircleAnimationView(Context context) {
		super(context);
		init (context);
	}

	public CircleAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init ( context);
	}

	public CircleAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init ( context);
	}

	public void init(Context context) {
		mPaints = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaints.setColor(0xFF1D3541);
        mUseCenters = true;
        // The oval is a fixed square of the length_175 dimension anchored at the view's origin,
        // not sized to the view's bounds.
        mBigOval = new RectF(0, 0, context.getResources().getDimension(R.dimen.length_175), context.getResources().getDimension(R.dimen.length_175));

	    mFramePaint = new Paint();
	    mFramePaint.setAntiAlias(true);
	    mFramePaint.setStyle(Paint.Style.STROKE);
	    mFramePaint.setStrokeWidth(0);
	}
	
	private void drawArcs(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
		// -90 degrees is the top of the oval, and angles run clockwise. Passing useCenter as true
		// draws a wedge closed to the centre rather than an open arc.
		canvas.drawArc(oval, -90, mSweep, useCenter, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        
        canvas.drawColor(Color.TRANSPARENT);
        
        drawArcs(canvas, mBigOval, mUseCenters, mPaints);
        
        if (mSweep < 290) {
        	mSweep += SWEEP_INC;        	
        } else if (mSweep >= 290 && mSweep < 360) {
        	mSweep += SWEEP_FINISH_INC;
        }
        
        // Wrapping keeps the sweep small; for example, 360.01 becomes 0.01, so the wedge restarts
        // almost empty.
        if (mSweep > 360) {
        	mSweep -= 360;	
        	mStart += START_INC;
        	
        	if (mStart >= 360) {
        		mStart -= 360;
        	}
        }

        // Schedules the next draw at once, so the animation runs for as long as the view is drawn.
        invalidate();
	}
}
