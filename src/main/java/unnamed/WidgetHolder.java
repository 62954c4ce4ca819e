/*
 * Holds one final widget reference, set once at construction, as MenuItemData.
 */
package unnamed;

public final class WidgetHolder extends MenuItemData {

    public final androidx.appcompat.widget.a widget;

    public WidgetHolder(androidx.appcompat.widget.a widget) {
        this.widget = widget;
    }
}
