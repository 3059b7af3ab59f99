package com.selsavia.ftuappcore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A gallery that makes the animation time proportional to the distance to be
 * scrolled.
 * 
 * Uses Proportional logic to scroll.
 */

public class CustomGallery extends Gallery {

	/**
	 * Constructor for XML inflation.
	 * 
	 * @param context
	 *            Current context.
	 * @param attrs
	 *            XML attributes.
	 */
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		setAnimationDuration(600);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Checks whether the motion is scrolling to the left or not.
	 * 
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		/*
		 * Since onFling() provides the velocity of the fling gesture instead of
		 * the distance, we approximate it with the following convoluted math.
		 * 
		 * Our animation class is variable-velocity based on the user input. We
		 * use velocity = (final position - initial position) / time elapsed
		 * since start. Initial position = 0 since the animation starts at its
		 * origin, and time elapsed is determined by BASE_DURATION & SCALAR.
		 * 
		 * Then velocity = finial position / time elapsed.
		 * 
		 * Coming from time = position / velocity, we can plug this into our
		 * formula sequence: time = 1 / (velocity-BASE_DURATION) * SCALAR
		 * provided by onFling.
		 */
		final float MIN_VELOCITY = 1000.0f;
		final float MAX_VELOCITY = 2500.0f;
		final float BASE_DURATION = 600.0f;
		final int SCALAR = 500000;

		float clampedVel = Math.abs(velocityX);

		if (clampedVel > MAX_VELOCITY) {
			clampedVel = MAX_VELOCITY;
		} else if (clampedVel < MIN_VELOCITY) {
			clampedVel = MIN_VELOCITY;
		}
		int duration = (int) Math.floor(1.0f / (clampedVel - BASE_DURATION)
				* SCALAR);
		setAnimationDuration(duration);

		int kevt = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;

		onKeyDown(kevt, null); // Kinda hacky

		return true;
	}

}
