/*
 * Drives the cycle of a ProgressSpinner. Each repeat of its animator closes the current cycle of
 * the shared SpinnerRing and prepares the next one, and each start resets the spinner's rotation
 * counter. Cancel and end do nothing.
 */
package unnamed;

import android.animation.Animator;

public final class SpinnerAnimatorListener implements Animator.AnimatorListener {

	public final SpinnerRing ring;
	public final ProgressSpinner spinner;

	public SpinnerAnimatorListener(final ProgressSpinner spinner, final SpinnerRing ring) {
		super();
		this.spinner = spinner;
		this.ring = ring;
	}

	@Override
	public final void onAnimationCancel(final Animator animator) {
	}

	@Override
	public final void onAnimationEnd(final Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(final Animator animator) {
		final ProgressSpinner spinner = this.spinner;
		final SpinnerRing ring = this.ring;
		// Applying the transformation at 1.0 snaps the ring to the end of the cycle. The next
		// three lines store that end state as the start of the following cycle.
		spinner.applyTransformation(1.0f, ring, true);
		ring.startingStart = ring.start;
		ring.startingEnd = ring.end;
		ring.startingRotation = ring.rotation;
		// Colours advance cyclically, so with three colours index 2 wraps to 0. The colors array
		// must not be empty, or the modulo throws.
		ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
		// When finishing is set, the animator is restarted with a 1332 ms duration instead of
		// counting another rotation, and the arrow is hidden. start() calls onAnimationStart,
		// which sets rotationCount back to 0.
		if (spinner.finishing) {
			spinner.finishing = false;
			animator.cancel();
			animator.setDuration(1332L);
			animator.start();
			if (ring.showArrow) {
				ring.showArrow = false;
			}
		}
		else {
			spinner.rotationCount += 1.0f;
		}
	}

	@Override
	public final void onAnimationStart(final Animator animator) {
		this.spinner.rotationCount = 0.0f;
	}

}
