/*
 * Draws two series of ten points as icons that slide from a shared centre line to heights given by
 * per-band values, and joins neighbouring points in each series with lines. setPoints computes the
 * target positions and wraps each point's drawable with its own animation; onDraw skips all
 * drawing until setPoints has run. The lines join the final positions, so their paints stay
 * transparent until an animation ends and sets an opaque colour.
 */
package com.zenretia.klistenplayer.view.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zenretia.klistenplayer.R;

public class WiseResultGraphView extends View {

    private String TAG = WiseResultGraphView.class.getSimpleName();
    private Context ctxt;
    private Drawable mLeftP;
    private Drawable mRightP;
    private Point[] mLeft;
    private Point[] mRight;
    private Paint mLLine;
    private Paint mRLine;
    private AnimateDrawable[] mLeftDr;
    private AnimateDrawable[] mRightDr;

    private final int count = 10;
    /**
     * Baseline y in pixels: every icon starts its slide here, and a value of 0 ends here.
     */
    private int centerPosY=0;
    private int gapBetween=0;
    private int startPosLeftX=0;
    private int startPosRightX=0;
    private int sLeftY, sRightY;
    private int iconCenterPosX = 0;
    private int iconCenterPosY = 0;

    public WiseResultGraphView( Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
        ctxt = context;
        initViews();
        setUI();
    }

    public WiseResultGraphView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        ctxt = context;
        initViews();
        setUI();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if( mLeftDr != null && mRightDr != null ) {
        iconCenterPosX = (int) ctxt.getResources().getDimension(R.dimen.length_7);
        iconCenterPosY = (int) ctxt.getResources().getDimension(R.dimen.length_6);
        // Lines are drawn first so the icons cover their ends. Each endpoint is a stored top-left
        // point shifted by the icon offsets so it meets the icon's centre.
        for ( int i=1; i<count; i++ ) {
            canvas.drawLine(mLeft[i-1].x+iconCenterPosX, mLeft[i-1].y+iconCenterPosY, mLeft[i].x+iconCenterPosX, mLeft[i].y+iconCenterPosY, mLLine);
            canvas.drawLine(mRight[i-1].x+iconCenterPosX, mRight[i-1].y+iconCenterPosY, mRight[i].x+iconCenterPosX, mRight[i].y+iconCenterPosY, mRLine);
        }
        for ( int i=0; i<count; i++ ) {
            mLeftDr[i].draw(canvas);
            mRightDr[i].draw(canvas);
            // Requesting another draw from inside onDraw keeps the view redrawing every frame, so
            // the drawables are repainted as their animations progress.
            invalidate();
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    private void initViews(){
        centerPosY = (int) ctxt.getResources().getDimension(R.dimen.length_135);
        mLeftP = ctxt.getResources().getDrawable(R.drawable.wise_graph_l);    // left point image
        // Bounds sit at the origin, so each drawable's on-screen position comes from its
        // animation's translation.
        mLeftP.setBounds(0, 0, mLeftP.getIntrinsicWidth(), mLeftP.getIntrinsicHeight());
        mRightP = ctxt.getResources().getDrawable(R.drawable.wise_graph_r);   // right point image
        mRightP.setBounds(0, 0, mRightP.getIntrinsicWidth(), mRightP.getIntrinsicHeight());

        mLLine = new Paint();
        // A transparent colour keeps the lines hidden until an animation ends and sets an opaque
        // colour.
        mLLine.setColor(Color.TRANSPARENT);
        mLLine.setAntiAlias(true);
        mLLine.setDither(true);
        mLLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mLLine.setStrokeWidth(2F);

        mRLine = new Paint();
        mRLine.setColor(Color.TRANSPARENT);
        mRLine.setAntiAlias(true);
        mRLine.setDither(true);
        mRLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mRLine.setStrokeWidth(2F);
        mLeft = new Point[count];
        mRight = new Point[count];

        sLeftY = sRightY = centerPosY;

        for ( int i= 0; i< mLeft.length; i++ ) {
            mLeft[i] = new Point();
            mRight[i] = new Point();
        }
    }

    private void setUI(){
        setBackgroundResource(R.drawable.gh_bg1);
    }

    public void setPoints(short[] leftValues, short[] rightValues){
        Animation[] mAniLeft = new Animation[count];
        Animation[] mAniRight = new Animation[count];
        mLeftDr = new AnimateDrawable[count];
        mRightDr = new AnimateDrawable[count];

        startPosLeftX = (int) ctxt.getResources().getDimension(R.dimen.length_76);
        startPosRightX = (int) ctxt.getResources().getDimension(R.dimen.length_89);
        gapBetween = (int) ctxt.getResources().getDimension(R.dimen.length_45);

        for (int i = 0; i < count; i++) {
            // Points are spaced evenly: point i sits at startPosLeftX + i * gapBetween, and the
            // right series starts at its own x so the two are offset.
            mLeft[i].x = startPosLeftX + gapBetween * i;
            mRight[i].x = startPosRightX + gapBetween * i;
            // Positive values move a point down, since screen y grows downward: value 2 gives
            // centerPosY + 2 * length_8 pixels, and -2 puts it the same distance up.
            mLeft[i].y = (int) (centerPosY + leftValues[i] * ctxt.getResources().getDimension(R.dimen.length_8)) ;
            mRight[i].y = (int) (centerPosY + rightValues[i] * ctxt.getResources().getDimension(R.dimen.length_8)) ;

            // This constructor takes absolute coordinates, so x stays fixed and only y moves, from
            // the baseline to the target.
            mAniLeft[i] = new TranslateAnimation(mLeft[i].x, mLeft[i].x, sLeftY, mLeft[i].y);
            mAniRight[i] = new TranslateAnimation(mRight[i].x, mRight[i].x, sRightY, mRight[i].y);
            mAniLeft[i].setDuration(1500);
            // An Animation must be initialised before it can produce transformations; with
            // absolute coordinates the sizes passed here don't change the result.
            mAniLeft[i].initialize(10, 10, 10, 10);
            mAniRight[i].setDuration(1500);
            mAniRight[i].initialize(10, 10, 10, 10);
            mLeftDr[i] = new AnimateDrawable(mLeftP, mAniLeft[i]);
            mRightDr[i] = new AnimateDrawable(mRightP, mAniRight[i]);

            // startNow only records the start time. The start and end callbacks arrive later,
            // while the animation is stepped, so listeners set after this line still receive them.
            mAniLeft[i].startNow();
            mAniRight[i].startNow();

            // All ten left animations share mLLine, so the whole left polyline appears when the
            // first of them ends; the right series does the same with mRLine.
            mAniLeft[i].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLLine.setColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLLine.setARGB(255, 235, 70, 22);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mAniRight[i].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mRLine.setColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mRLine.setARGB(255, 68, 153, 192);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

    }
}
