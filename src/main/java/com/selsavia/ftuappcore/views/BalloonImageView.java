/*
 * Draws a button as a white speech balloon with a gray border: a rounded-rectangle body, a small
 * triangular pointer on the top or bottom edge at the left, center or right, and a cross bitmap
 * near a top corner. onSizeChanged stores the size and calls setStyle. setStyle turns the chosen
 * pointer position into the body rectangle, the triangle path and the triangle's outline segments,
 * mirroring left and right in right-to-left locales. onDraw only paints those shared fields, so
 * the geometry exists only after the first size change.
 */
package com.selsavia.ftuappcore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.selsavia.ftuappcore.R;

import java.util.Locale;

public class BalloonImageView extends Button {
	private float mRectSize;
	private RectF mBigOval;
	private Path path;
	/**
	 * Also the overlap, in pixels, between the body rectangle and the triangle's base.
	 */
	private final float BORDER_WIDTH = 1;
	private final float TRIANGLE_WIDTH = 20;
	private final float TRIANGLE_HEIGHT = 15;
	private final int RECT_RADIUS = 10;
	/**
	 * The left-side pointers start this far from the left edge; the right-side pointers end
	 * RIGHT_POSITION_MARGIN from the right edge.
	 */
	private final int LEFT_POSITION_MARGIN = 10;
	private final int RIGHT_POSITION_MARGIN = 15;
	/**
	 * -1 means no size has been reported yet; setStyle checks this before building any shapes.
	 */
	private int mHeight = -1;
	private int mWidth = -1;
	private int mStyle = TRIANGLE_CENTER_BOTTOM;

	public static final int TRIANGLE_CENTER_TOP = 1;
	public static final int TRIANGLE_CENTER_BOTTOM = 2;
	public static final int TRIANGLE_LEFT_TOP = 3;
	public static final int TRIANGLE_RIGHT_TOP = 4;
	public static final int TRIANGLE_LEFT_BOTTOM = 5;
	public static final int TRIANGLE_RIGHT_BOTTOM = 6;

	private Paint mPaints;
	private Paint mPaintBorder;

	// Triangle outline as line segments (left corner to tip, tip to right corner)
	float vertices[];

	private Bitmap mCrossBitmap;

	public static boolean isRTL() {
		return isRTL(Locale.getDefault());
	}

	/**
	 * Tests the directionality of the first character of the locale's display name, so a name
	 * written in Hebrew or Arabic script counts as right-to-left.
	 */
	public static boolean isRTL(Locale locale) {

		final int directionality = Character.getDirectionality(locale
				.getDisplayName().charAt(0));

		return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
				|| directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		mWidth = w;
		// The shape follows every size change, not only the first.
		setStyle(mStyle);
	}

	public BalloonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCrossBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.delete_image);
		mPaints = new Paint();
		mPaints.setAntiAlias(true);
		mPaints.setStyle(Paint.Style.FILL);
		mPaints.setColor(Color.WHITE);

		mPaintBorder = new Paint();
		mPaintBorder.setAntiAlias(true);
		mPaintBorder.setStyle(Paint.Style.STROKE);
		mPaintBorder.setColor(Color.GRAY);
		mPaintBorder.setStrokeWidth(BORDER_WIDTH);

	}

	public void setStyle(int style) {
		this.mStyle = style;
		// The shape is drawn mirrored for right-to-left locales; mStyle keeps the style as set,
		// so setting it again from onSizeChanged mirrors it only once.
		if (isRTL()) {
			if (mStyle == TRIANGLE_LEFT_BOTTOM) {
				style = TRIANGLE_RIGHT_BOTTOM;
			} else if (mStyle == TRIANGLE_RIGHT_BOTTOM) {
				style = TRIANGLE_LEFT_BOTTOM;
			} else if (mStyle == TRIANGLE_LEFT_TOP) {
				style = TRIANGLE_RIGHT_TOP;
			} else if (mStyle == TRIANGLE_RIGHT_TOP) {
				style = TRIANGLE_LEFT_TOP;
			}
		}
		// A style set before layout is only stored; onSizeChanged applies it later.
		if (mWidth == -1 || mHeight == -1) {
			return;
		}
		float px = mWidth / 2.0F;
		PointF points[] = null;
		// Example with width 200 and height 100: the body runs from y 0 to 86, the triangle's base
		// spans x 90 to 110 at y 85, and the tip is at (100, 100). The triangle's fill is painted
		// after the body's border, so it covers the border where the two shapes meet.
		if (style == TRIANGLE_CENTER_BOTTOM) {
			mBigOval = new RectF(0, 0, mWidth, mHeight - TRIANGLE_HEIGHT
					+ BORDER_WIDTH);

			points = new PointF[3];
			points[0] = new PointF(px - TRIANGLE_WIDTH / 2, mHeight
					- TRIANGLE_HEIGHT);
			points[1] = new PointF(px + TRIANGLE_WIDTH / 2, mHeight
					- TRIANGLE_HEIGHT);
			points[2] = new PointF(px, mHeight);
		} else if (style == TRIANGLE_LEFT_BOTTOM) {
			mBigOval = new RectF(0, 0, mWidth, mHeight - TRIANGLE_HEIGHT
					+ BORDER_WIDTH);

			// The triangle's left corner sits at x 10, so the tip is at x 20.
			px = LEFT_POSITION_MARGIN;
			points = new PointF[3];
			points[0] = new PointF(px, mHeight - TRIANGLE_HEIGHT);
			points[1] = new PointF(px + TRIANGLE_WIDTH, mHeight
					- TRIANGLE_HEIGHT);
			points[2] = new PointF(px + TRIANGLE_WIDTH / 2, mHeight);

		} else if (style == TRIANGLE_RIGHT_BOTTOM) {
			mBigOval = new RectF(0, 0, mWidth, mHeight - TRIANGLE_HEIGHT
					+ BORDER_WIDTH);
			// The right corner sits at width minus 15, so with width 200 the base spans x 165 to
			// 185.
			px = mWidth - RIGHT_POSITION_MARGIN;
			points = new PointF[3];
			points[0] = new PointF(px - TRIANGLE_WIDTH, mHeight
					- TRIANGLE_HEIGHT);
			points[1] = new PointF(px, mHeight - TRIANGLE_HEIGHT);
			points[2] = new PointF(px - TRIANGLE_WIDTH / 2, mHeight);
		} else if (style == TRIANGLE_CENTER_TOP) {
			// With height 100, the body spans y 14 to 85 and the tip touches y 0.
			mBigOval = new RectF(0, TRIANGLE_HEIGHT - BORDER_WIDTH, mWidth,
					mHeight - TRIANGLE_HEIGHT);
			points = new PointF[3];
			points[0] = new PointF(px - TRIANGLE_WIDTH / 2, TRIANGLE_HEIGHT);
			points[1] = new PointF(px + TRIANGLE_WIDTH / 2, TRIANGLE_HEIGHT);
			points[2] = new PointF(px, 0);
		} else if (style == TRIANGLE_LEFT_TOP) {
			mBigOval = new RectF(0, TRIANGLE_HEIGHT - BORDER_WIDTH, mWidth,
					mHeight - TRIANGLE_HEIGHT);
			px = LEFT_POSITION_MARGIN;
			points = new PointF[3];
			points[0] = new PointF(px, TRIANGLE_HEIGHT);
			points[1] = new PointF(px + TRIANGLE_WIDTH, TRIANGLE_HEIGHT);
			points[2] = new PointF(px + TRIANGLE_WIDTH / 2, 0);
		} else if (style == TRIANGLE_RIGHT_TOP) {
			mBigOval = new RectF(0, TRIANGLE_HEIGHT - BORDER_WIDTH, mWidth,
					mHeight - TRIANGLE_HEIGHT);
			px = mWidth - RIGHT_POSITION_MARGIN;
			points = new PointF[3];
			points[0] = new PointF(px - TRIANGLE_WIDTH, TRIANGLE_HEIGHT);
			points[1] = new PointF(px, TRIANGLE_HEIGHT);
			points[2] = new PointF(px - TRIANGLE_WIDTH / 2, 0);
		}

		// Pairs of points for drawLines: the left corner to the tip, then the tip to the right
		// corner. The base is left undrawn, so the pointer stays open into the body.
		vertices = new float[] { points[0].x, points[0].y, points[2].x,
				points[2].y, points[2].x, points[2].y, points[1].x, points[1].y };

		path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(points[0].x, points[0].y);
		path.lineTo(points[1].x, points[1].y);
		path.lineTo(points[2].x, points[2].y);
		path.lineTo(points[0].x, points[0].y);
		path.close();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: body fill, body border, then the triangle fill over that border, then the
		// triangle's two sides.
		canvas.drawRoundRect(mBigOval, RECT_RADIUS, RECT_RADIUS, mPaints);
		canvas.drawRoundRect(mBigOval, RECT_RADIUS, RECT_RADIUS, mPaintBorder);
		canvas.drawPath(path, mPaints);
		canvas.drawLines(vertices, mPaintBorder);

		// Draws the button's own content on top of the balloon.
		super.onDraw(canvas);
		// Keeps the cross 5 px from the right edge, or 5 px from the left in right-to-left
		// locales.
		int adjustX = mWidth - mCrossBitmap.getWidth() - 5;
		if (isRTL()) {
			adjustX = 5;
		}
		// For the top styles the cross moves down to y 20, below the 15 px pointer area.
		if (mStyle == TRIANGLE_CENTER_TOP || mStyle == TRIANGLE_LEFT_TOP
				|| mStyle == TRIANGLE_RIGHT_TOP) {
			canvas.drawBitmap(mCrossBitmap, adjustX, 20, null);
		} else {
			canvas.drawBitmap(mCrossBitmap, adjustX, 5, null);
		}

	}

}
