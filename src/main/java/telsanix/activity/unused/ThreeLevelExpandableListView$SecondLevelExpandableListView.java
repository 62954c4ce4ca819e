/*
 * Expandable list that measures itself tall enough for all its rows instead of the height its
 * parent offers.
 */
package telsanix.activity.unused;

import android.content.Context;
import android.widget.ExpandableListView;

public class ThreeLevelExpandableListView$SecondLevelExpandableListView extends ExpandableListView
{
    @Override
    public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // The large AT_MOST bound lets the superclass size the list to its full content height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( 999999, MeasureSpec.AT_MOST );
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    protected ThreeLevelExpandableListView$SecondLevelExpandableListView( Context context )
    {
        super( context );
    }
}
