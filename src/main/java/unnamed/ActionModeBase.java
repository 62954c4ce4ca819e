/*
 * Abstract action-mode contract: subclasses supply the title and subtitle, each settable from an
 * int or a CharSequence, an optional custom view, the menu and its inflater, and the finish and
 * invalidate behaviour.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    /**
     * Plain public state that nothing in this class reads; any holder of the mode may set it.
     */
    public boolean flag;
    public Object tag;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract an2 getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int i);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setTitle(int i);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptional(boolean z);
}
