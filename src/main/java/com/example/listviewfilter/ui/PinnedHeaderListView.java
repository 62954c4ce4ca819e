package com.example.listviewfilter.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import telsanix.driver.R;

/**
 * ListView that draws an optional index bar and preview view over its rows. They are measured,
 * laid out and drawn by hand and never added as children.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}

	public final Context context;

	public View pinnedHeaderView;  
	public View indexBarView;
	public View previewView;

	public int pinnedHeaderWidth;
	public int pinnedHeaderHeight;
	public int indexBarWidth;
	public int previewWidth;
	public int previewHeight;
	public int indexBarMargin;

	public boolean previewVisible = false;
	public boolean indexBarVisible = true;

	@Override
	public void setAdapter(ListAdapter adapter) {
		// only a null adapter is accepted
		if(adapter != null){
			throw new ClassCastException();
		}else super.setAdapter(adapter);
	} 

	private void setPreviewTextVisibility(Boolean status){
		if(status){
			previewVisible = true;
		}else{
			previewVisible = false;
		}
	}

	@Override  
	public final void dispatchDraw(Canvas canvas) {  
		// The overlays are drawn after the rows so they paint on top.
		super.dispatchDraw(canvas);  
		if(indexBarView!=null&&indexBarVisible){
			drawChild(canvas, indexBarView, getDrawingTime());
		}  
		if(previewView!=null&&previewVisible){
			drawChild(canvas, previewView, getDrawingTime());
		}
	}  

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
			// no header adapter can be set (see setAdapter), so configuring the pinned header fails
			throw new NullPointerException();
		}
		if (indexBarView != null&&indexBarVisible) {
			// Pins the bar to the right edge, inset by the margin on the top, right and bottom.
			// Example: width 1080, margin 10, bar width 40 gives left 1030 and right 1070.
			indexBarView.layout(getMeasuredWidth()-indexBarMargin-indexBarWidth, indexBarMargin, getMeasuredWidth()-indexBarMargin, getMeasuredHeight()-indexBarMargin);
		}
		if (previewView != null&&previewVisible) {
			// Places the preview just left of the bar, centred on y = 0. Example: previewHeight
			// 100 gives top -50 and bottom 50. This needs indexBarView to be set whenever the
			// preview is visible.
			previewView.layout(indexBarView.getLeft()-previewWidth, (int)0-previewHeight/2, indexBarView.getLeft(), (int) 0-previewHeight/2 + previewHeight);
		}  
	} 

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(pinnedHeaderView!=null){
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeaderView.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
		}
		if(indexBarView!=null&&indexBarVisible){
			measureChild(indexBarView, widthMeasureSpec, heightMeasureSpec);
			indexBarWidth = indexBarView.getMeasuredWidth();
			indexBarView.getMeasuredHeight();
		}
		if(previewView!=null&&previewVisible){
			measureChild(previewView, widthMeasureSpec, heightMeasureSpec);
			previewWidth = previewView.getMeasuredWidth();
			previewHeight = previewView.getMeasuredHeight();
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The index bar sees every touch first. Its result is ignored, and the preview is hidden
		// on each event.
		if(indexBarView!=null){
			((IndexBarView) indexBarView).onTouchEvent(event);
		}
		setPreviewTextVisibility(false);
		return super.onTouchEvent(event);
	}

	public void setPinnedHeaderView(View view){
		pinnedHeaderView = view;
		if (pinnedHeaderView != null) {
			setFadingEdgeLength(0);
		}
	}

	public void setIndexBarView(View view){
		// The margin is read from resources when the bar is set and used by every later layout
		// pass.
		indexBarMargin = (int)context.getResources().getDimension(R.dimen.index_bar_view_margin);
		indexBarView = view;
	}

	public void setPreviewView(View view){
		previewView = view;
	}

	public void setIndexBarVisibility(Boolean status){
		if(status){
			indexBarVisible = true;
		}else{
			indexBarVisible = false;
		}
	}

}
