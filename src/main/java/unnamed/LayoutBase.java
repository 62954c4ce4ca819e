/*
 * Base for widget groups that lay out children and measure each child through a measurer.
 * markChildrenDirty flags every present child for remeasure. measureChild fills the reusable
 * measureParams with both behaviours and constraints, passes it to the measurer, then copies the
 * size and baseline back onto the child.
 */
package unnamed;

public abstract class LayoutBase extends WidgetGroup
{
    public int paddingLeft = 0;
    
    public int paddingTop = 0;
    
    public int paddingRight = 0;
    
    public int paddingBottom = 0;
    
    public int minWidthHint = 0;

    public int minHeightHint = 0;
    
    public boolean needsLayout = false;
    
    public int measuredWidth = 0;
    
    public int measuredHeight = 0;
    
    public final Measurement measureParams = new Measurement();
    
    public ChildMeasurer measurer = null;

    public abstract void layoutChildren(int l, int t, int r, int b);
    /**
     * Iterate through all children and mark them as dirty
     */
    @Override
    public void markChildrenDirty()
    {
        
        for (int i = 0; i < childCount; i++)
        {
            LayoutWidget child = children[i];
            // Empty slots below childCount are skipped instead of dereferenced.
            if (child != null)
            {
                child.measureDirty = true;
            }
        }
    }
    
    
/**
 * A missing measurer is taken from the parent container and kept in the field for later calls.
 */
public final void measureChild(LayoutWidget child, SizeBehaviour widthMeasureSpec, int widthConstraints, SizeBehaviour heightMeasureSpec, int heightConstraints) {
    // walk up the parents until a measurer is found
    for ( ;measurer == null && parent != null; measurer = ((WidgetContainer)parent).measurer) {
    }
    
    ChildMeasurer measure = (ChildMeasurer)this.measurer;
    // One params object is reused on every call, so its results must be copied out before the next
    // child is measured.
    Measurement measureParams = (Measurement)this.measureParams;
    measureParams.horizontalBehaviour = widthMeasureSpec;
    measureParams.verticalBehaviour = heightMeasureSpec;
    measureParams.horizontalDimension = widthConstraints;
    measureParams.verticalDimension = heightConstraints;
    ((androidx.constraintlayout.widget.b)measure).b(child, measureParams);
    // The measurer writes its results into the same params object that carried the inputs.
    child.setWidth(measureParams.measuredWidth);
    child.setHeight(measureParams.measuredHeight);
    child.hasBaseline = measureParams.measuredHasBaseline;
    child.setBaselineDistance(measureParams.measuredBaseline);
}
}
