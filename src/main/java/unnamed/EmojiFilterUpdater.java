/*
 * Task that reprocesses a text view's whole text, but only while both the view and the filter are
 * still reachable, the filter is still installed on the view and the view is attached to a window.
 * When the processor returns a different object, that object replaces the view's text, and the
 * selection read from it is put back onto it. In every other case the task returns without
 * touching the view.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class EmojiFilterUpdater extends AbstractTask
{
   /**
    * Weak references let the view and the filter be collected while this task is still pending.
    */
   public final WeakReference viewRef;
   public final WeakReference filterRef;

   public EmojiFilterUpdater( TextView view, TextFilter filter )
   {
      this.viewRef = new WeakReference( view );
      this.filterRef = new WeakReference( filter );
   }

   @Override
   public final void run()
   {
      TextView view = (TextView) this.viewRef.get();
      InputFilter filter = (InputFilter) this.filterRef.get();
      if ( filter != null )
      {
         if ( view != null )
         {
            InputFilter[] filters = view.getFilters();
            if ( filters != null )
            {
               int i = 0;

               for ( int count = filters.length; i < count; ++i )
               {
                  // The match is by identity, so a different filter instance that compares equal
                  // does not count.
                  if ( filters[i] == filter )
                  {
                     if ( view.isAttachedToWindow() )
                     {
                        CharSequence text = view.getText();
                        TextProcessor processor = TextProcessor.getInstance();
                        int end;
                        if ( text == null )
                        {
                           // A null text is processed over the empty range 0 to 0.
                           end = 0;
                        }
                        else
                        {
                           end = text.length();
                        }

                        CharSequence processed = processor.process( text, 0, end );
                        // Reference comparison: when the processor returns the same instance,
                        // nothing changed and the text is not set again.
                        if ( text != processed )
                        {
                           // Selection.getSelectionStart and getSelectionEnd return -1 when the
                           // text carries no selection, and the checks below rely on that.
                           int selectionStart = Selection.getSelectionStart( processed );
                           int selectionEnd = Selection.getSelectionEnd( processed );
                           view.setText( processed );
                           // A non-Spannable result cannot hold a selection, so none is restored.
                           if ( !(processed instanceof Spannable) )
                           {
                              return;
                           }

                           Spannable spannable = (Spannable) processed;
                           // When both ends are known, the range is restored. When only one end is
                           // known, the cursor is placed there. When neither is known, the
                           // selection stays as setText left it.
                           if ( selectionStart >= 0 && selectionEnd >= 0 )
                           {
                              Selection.setSelection( spannable, selectionStart, selectionEnd );
                              return;
                           }

                           if ( selectionStart >= 0 )
                           {
                              Selection.setSelection( spannable, selectionStart );
                              return;
                           }

                           if ( selectionEnd >= 0 )
                           {
                              Selection.setSelection( spannable, selectionEnd );
                              return;
                           }
                        }
                     }

                     return;
                  }
               }

               return;
            }
         }

         return;
      }
   }
}
