/*
 * Holds touch-gesture state for an activity and provides static hit tests in screen coordinates.
 * isTouchInside checks whether an event's raw position falls within a visible, shown view.
 * hasScrollableTouchTarget walks from a view down through its touched children, looking for one
 * that can still scroll up.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class ViewTouchHelper 
{

	public final Activity activity;
	public final ProxyResolver listener;
	public final int[] location;
	public final boolean interceptOutside;
	
	public float downX;
	public float downY;
	public boolean scrolled;
	public boolean dragging;
	public boolean handled;
	
	public ViewTouchHelper(Activity activity, ProxyResolver listener, int[] location, boolean interceptOutside)
	{
		this.activity = activity;
		this.listener = listener;
		this.location = location;
		this.interceptOutside = interceptOutside;
	}
	
	public static boolean isTouchInside(View view, MotionEvent event)
	{
		if (view != null && view.getVisibility() == View.VISIBLE && view.isShown())
		{
			final int[] point = new int[2];
			view.getLocationOnScreen(point);
			final float x = event.getRawX();
			final float y = event.getRawY();
			// Bounds are inclusive on both edges; a view at screen x 100 with width 50 accepts raw
			// x from 100 through 150.
			if (point[0] <= x && x <= point[0] + view.getWidth())
			{
				if (point[1] <= y && y <= point[1] + view.getHeight())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	// True if the touched view, or one of its touched children, can still scroll up.
	public static boolean hasScrollableTouchTarget(View v, MotionEvent event)
	{
		if (isTouchInside(v, event))
		{
			// Once the touched view itself can scroll toward the top, the search stops; otherwise
			// each touched child is tried in turn, depth first.
			if (!v.canScrollVertically(-1))
			{
				if (v instanceof ViewGroup)
				{
					ViewGroup root = (ViewGroup) v;
					for (int n = 0; n < root.getChildCount(); ++n)
					{
						if (hasScrollableTouchTarget(root.getChildAt(n), event))
						{
							return true;
						}
					}
					return false;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return true;
			}
		}
		return false;
	}
}
