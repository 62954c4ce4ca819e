package telsanix.activity;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

public class ThreeLevelExpandableListView$SecondLevelExpandableListView extends ExpandableListView {

	   protected ThreeLevelExpandableListView$SecondLevelExpandableListView(Context context) {
	      super(context);
	   }

	   /**
	    * Only the height constraint is replaced, so the parent's height limit never reaches
	    * super.onMeasure; the width spec passes through unchanged.
	    */
	   @Override
	   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	   {
	      // measure with a very large height limit so the nested list takes its full content height
	      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
	              999999, View.MeasureSpec.AT_MOST);
	      super.onMeasure(widthMeasureSpec,
	             heightMeasureSpec);
	   }
}
