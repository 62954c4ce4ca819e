/*
 * Recycler adapter for the year list of a date picker. The item count comes from the picker's year
 * range, and each position shows the range's first year plus the position. Rows are inflated from
 * the year layout and held in a YearViewHolder, whose label each bind fills.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import telsanix.driver.R;

public final class YearAdapter extends androidx.recyclerview.widget.f {
   public final RecyclerHost picker;

   public YearAdapter(RecyclerHost picker) {
      super();
      this.picker = picker;
   }

   @Override
   public final int a() {
      // One row for each year in the picker's range.
      return this.picker.yearRange.count;
   }

   @Override
   public final void d(androidx.recyclerview.widget.l holder, int position) {
      YearViewHolder viewHolder = (YearViewHolder) holder;
      Object[] formatArgs = new Object[1];
      RecyclerHost picker = this.picker;
      // If the range starts at year Y, position 0 shows Y and position 3 shows Y + 3.
      int year = picker.yearRange.first.year + position;
      TextView label = viewHolder.label;
      Locale locale = Locale.getDefault();
      formatArgs[0] = year;
      // Formatted with the default locale, so the digits follow the device's locale.
      label.setText(String.format(locale, "%d", formatArgs));
      Context context = label.getContext();
      // The content description uses the current-year string when the year equals today's year,
      // and the plain year string otherwise.
      label.setContentDescription(CalendarUtils.getTodayCalendar().get(1) == year ? String.format(context.getString(R.string.mtrl_picker_navigate_to_current_year_description), Integer.valueOf(year)) : String.format(context.getString(R.string.mtrl_picker_navigate_to_year_description), Integer.valueOf(year)));
      MapTypeProvider selector = picker.dateSelector;
      // Picks the selector's secondary value for today's year and its primary value for any other
      // year.
      if (CalendarUtils.getTodayCalendar().get(1) == year) {
         Object person = selector.secondary;
      } else {
         Object person = selector.primary;
      }
      // always ends with a NullPointerException
      throw null;
   }

   @Override
   public final androidx.recyclerview.widget.l e(ViewGroup parent, int viewType) {
      // The layout's root is cast to TextView, so it must be one; attachToRoot is false because
      // the recycler adds the view itself.
      TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_year, parent, false);
      return new YearViewHolder(view);
   }
}
