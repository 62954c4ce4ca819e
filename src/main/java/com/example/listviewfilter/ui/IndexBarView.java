package com.example.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar that only records whether a drag started inside its bounds. It always returns false,
 * so touches are never consumed and still reach the parent list.
 */
public class IndexBarView extends View {

	public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean dragging = false;

	public final boolean containsPoint(float x, float y){
		// Only the left edge is checked horizontally, so any x at or right of getLeft() counts as
		// inside.
		return x >= getLeft() && y >= getTop() && y <= getTop() + getMeasuredHeight();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			if(containsPoint(event.getX(),event.getY())){
				dragging = true;
				// no index adapter is ever attached, so looking up the touched index fails
				throw new NullPointerException();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(dragging&&containsPoint(event.getX(),event.getY())){
				// no index adapter is ever attached, so looking up the touched index fails
				throw new NullPointerException();
			}
			break;
		case MotionEvent.ACTION_UP:
			if(dragging){
				dragging = false;
				return false;
			}
			break;
		}
		return false;
	}
}
