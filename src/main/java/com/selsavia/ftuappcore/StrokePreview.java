/*
 * Previews the current brush as a single dot in the middle of the view: a grey border dot with a
 * lighter brush dot drawn over it. setBrushSize keeps the border one pixel wider than the brush
 * and redraws, and onSizeChanged keeps the centre in step with the view's size.
 */
package com.selsavia.ftuappcore;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StrokePreview extends View {

	private final String TAG = "PaintView";
	
	private Paint       	mBrushPaint;
	private Paint       	mBorderPaint;
    private MaskFilter     	mEmboss;
    private MaskFilter     	mBlur;
	private float           mCenterX;
	private float			mCenterY;
	
	private static final float MINP = 0.25f;
	private static final float MAXP = 0.75f;
	
	public StrokePreview(Context c, AttributeSet attrs) {
		super(c, attrs);
		
	    mBrushPaint = new Paint();
	    mBrushPaint.setAlpha(0xff);
	    mBrushPaint.setAntiAlias(true);
	    mBrushPaint.setDither(true);
	    mBrushPaint.setColor(Color.parseColor("#cccccc"));
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        // The round cap is what makes drawPoint render a filled circle whose diameter is the
        // stroke width.
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        mBrushPaint.setStrokeWidth(12);
        mBrushPaint.setXfermode(null);
        
        mBorderPaint = new Paint();
        mBorderPaint.setAlpha(0xff);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setDither(true);
        mBorderPaint.setColor(Color.parseColor("#808080"));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        mBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both paints start at 12, so until setBrushSize is called the lighter dot fully covers
        // the grey one.
        mBorderPaint.setStrokeWidth(12);
        mBorderPaint.setXfermode(null);
        
        mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
        mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
	}
	
	public int getBrushSize()
	{
		// Truncates the float width: after setBrushSize(12.7f) this returns 12.
		return (int)mBrushPaint.getStrokeWidth();
	}
	
	public void setBrushSize(float x)
	{
		mBrushPaint.setStrokeWidth(x);
		// For example, setBrushSize(20) gives a 21 px grey disc under a 20 px light one, leaving a
		// half-pixel grey ring on each side.
		mBorderPaint.setStrokeWidth(x+1);

		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The centre stays at 0,0 until the first size change.
		mCenterX = w/2f;
		mCenterY = h/2f;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		// The border must be drawn first so that the brush dot covers all of it except the rim.
		canvas.drawPoint(mCenterX, mCenterY, mBorderPaint);
		canvas.drawPoint(mCenterX, mCenterY, mBrushPaint);
	}
}
