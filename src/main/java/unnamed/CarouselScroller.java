/*
 * Smooth scroller whose mode decides how the untyped delegate is used. Mode 0 casts it to a
 * CarouselLayoutManager for the target vector and the edge offsets. Mode 1 casts it to a
 * SnapDelegate, takes the snap distance from it and caps the per-distance time. For each mode and
 * method not handled, the superclass behavior runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselScroller extends androidx.recyclerview.widget.c
{
	public final int mode;
	public final Object delegate;

	public CarouselScroller(Object delegate, Context context, int mode)
	{
		super(context);
		this.mode = mode;
		this.delegate = delegate;
	}

	@Override
	public PointF a(int position)
	{
		switch(mode)
		{
			case 0:
				return ((CarouselLayoutManager)delegate).a(position);
			default:
				return super.a(position);
		}
	}

	@Override
	public void c(View view, ScrollAction action)
	{
		switch(mode)
		{
			case 1:
				SnapDelegate snap = (SnapDelegate)delegate;

				int[] distances = snap.computeSnapDistance(snap.recyclerView.getLayoutManager(), view);
				int dx = distances[0];
				int dy = distances[1];
				int dist = Math.max(Math.abs(dx), Math.abs(dy));
				// The time is the larger axis distance's time divided by 0.3356 and rounded up. If
				// i returns 100, the time is ceil(297.97) = 298.
				int time = (int)Math.ceil((double)i(dist)/0.3356D);
				// When the time rounds to zero, the action is left untouched.
				if(time > 0)
				{
					action.dx = dx;
					action.dy = dy;
					action.duration = time;
					action.interpolator = this.i;
					action.changed = true;
				}
				break;
			default:
				super.c(view, action);
		}
	}

	@Override
	public int f(View view, int spanIndex)
	{
		switch(mode)
		{
			case 0:
				CarouselLayoutManager lm = (CarouselLayoutManager)delegate;
				// f returns an offset only when P0 is true and g only when it is false, so at most
				// one axis gets a nonzero offset.
				if(lm.u != null && lm.P0())
				{
					int position = androidx.recyclerview.widget.j.H(view);
					float offset = lm.M0(position, lm.L0(position));
					return (int)(lm.p - offset);
				}
				return 0;
			default:
				return super.f(view, spanIndex);
		}
	}

	@Override
	public int g(View view, int spanIndex)
	{
		switch(mode)
		{
			case 0:
				CarouselLayoutManager lm = (CarouselLayoutManager)delegate;
				if(lm.u != null && !lm.P0())
				{
					int position = androidx.recyclerview.widget.j.H(view);
					float offset = lm.M0(position, lm.L0(position));
					return (int)(lm.p - offset);
				}
				return 0;
			default:
				return super.g(view, spanIndex);
		}
	}

	@Override
	public float h(DisplayMetrics metrics)
	{
		switch(mode)
		{
			case 1:
				// Mode 1 uses 100 divided by the screen density. At 400 dpi that is 0.25.
				return 100F/(float)metrics.densityDpi;
			default:
				return super.h(metrics);
		}
	}

	@Override
	public int i(int dist)
	{
		switch(mode)
		{
			case 1:
				// Mode 1 caps this at 100, so the time computed in c never exceeds ceil(100 /
				// 0.3356) = 298.
				return Math.min(100, super.i(dist));
			default:
				return super.i(dist);
		}
	}
}
