/*
 * Detects whether the soft keyboard is showing by watching global layouts of an activity's root
 * view. Each layout pass compares the root view's height with the visible display frame and treats
 * a gap larger than a density-scaled threshold as an open keyboard. Opening only sets the flag;
 * when the gap drops back below the threshold while the flag is set, the flag is cleared and
 * registered listeners get onSoftKeyboardClosed.
 */
package org.albevan.aiyumen.merchant.logic.setting.widget;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
	private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
	private final View activityRootView;

	private final int DefaultKeyboardDP = 100;

	/**
	 * The threshold is 148dp from Lollipop on and 100dp before it; at a density of 3.0, 148dp
	 * becomes 444px in onGlobalLayout.
	 */
	private final int EstimatedKeyboardDP = DefaultKeyboardDP
			+ (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48
			: 0);

	/**
	 * Stays true from the first layout above the threshold until a layout below it.
	 */
	private boolean isKeyboardOpen = false;

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened();

		void onSoftKeyboardClosed();
	}

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		// Listening starts as soon as the helper is built, for the lifetime of that view tree
		// observer.
		this.activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				this);
	}

	public void onGlobalLayout() {

		final Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);

		// Example: root height 1920 and a visible frame of 72..1000 give 1920 - 928 = 992 > 444,
		// so the keyboard is open; a later frame of 72..1920 gives 72 < 444 and reports closed.
		final int heightDiff = activityRootView.getRootView().getHeight()
				- (r.bottom - r.top);
		final int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP,
				activityRootView.getResources().getDisplayMetrics());
		// A gap exactly equal to the threshold matches neither branch and leaves the state as it
		// is.
		if (heightDiff > estimatedKeyboardHeight) {

			isKeyboardOpen = true;
		} else if ((heightDiff < estimatedKeyboardHeight) & isKeyboardOpen) {

			isKeyboardOpen = false;
			notifyOnSoftKeyboardClosed();
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {

		listeners.add(listener);
	}

	/**
	 * Removes by index, not by listener; LinkedList.remove(int) throws IndexOutOfBoundsException
	 * for a position outside the list.
	 */
	public void removeSoftKeyboardStateListener(int position) {
		listeners.remove(position);
	}

	@SuppressWarnings("unused")
	private void notifyOnSoftKeyboardOpened() {
		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null) {
				listener.onSoftKeyboardOpened();
			} else {
				listeners.remove(listener);
			}
		}
	}

	private void notifyOnSoftKeyboardClosed() {
		// Listeners are called in the order they were added.
		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null) {
				listener.onSoftKeyboardClosed();
			} else {
				listeners.remove(listener);
			}
		}
	}
}
