package com.selsavia.ftuappcore.tools;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe detector: a right swipe triggers previous and a left swipe triggers next. Every event is
 * consumed, because the view delivers the UP event only if DOWN was consumed.
 */
public class ViewOnTouchListener implements View.OnTouchListener {

	/**
	 * Interface for events disptach from View swipe
	 */
	public interface ViewEventInterface {

		public void OnViewEventNext();

		public void OnViewEventPrevious();
	}

	/**
	 * Member Constants
	 */
	private final int DIFF_X_SIZE = 150;
	private final int MAX_DIFF_Y_SIZE = 20;

	/**
	 * Member variables
	 */
	private int mPosStartX;
	private int mPosStartY;

	private final ViewEventInterface mEventInterface;

	/**
	 * Constructor
	 */
	public ViewOnTouchListener(ViewEventInterface eventInterface) {
		mEventInterface = eventInterface;
	}

	/**
	 * View.OnTouchListener Implementation
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * Implementation of the swipe handling. The Touch Event starts with DOWN. Remember the position of the down event and wait for the UP event. If you receive the UP event,
		 * calculate the difference between the two events
		 */

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPosStartX = (int) event.getX();

			mPosStartY = (int) event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float posEndX = event.getX();
			// Coordinates are view-relative pixels, not dp.
			int diffx = (int) (posEndX - mPosStartX);

			int posEndY = (int) event.getY();
			int diffy = posEndY - mPosStartY;

			// Only horizontal travel over 150 px, and more than the vertical travel, counts. For
			// example, down at x=400 and up at x=200 gives -200, which triggers next.
			if (Math.abs(diffx) > DIFF_X_SIZE && Math.abs(diffx) > Math.abs(diffy)) {
				Log.d("ViewOnTouchListener", String.valueOf(diffx));
				// Check now if we received a swipe or a vertical swipe

				if (diffx > 0) {
					mEventInterface.OnViewEventPrevious();
				} else {
					mEventInterface.OnViewEventNext();
				}
			}
		}
		// event handled
		return true;
	}
}
