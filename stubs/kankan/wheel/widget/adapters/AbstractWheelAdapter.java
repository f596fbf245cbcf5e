/*
 * Stand-in for the kankan android-wheel library's AbstractWheelAdapter, which no registry serves:
 * the items that a WheelView shows.
 */
package kankan.wheel.widget.adapters;

public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);
}
