/*
 * Stand-in for the kankan android-wheel library's ArrayWheelAdapter, which no registry serves: the
 * items of an array.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range throws; library returns null.
		return items[index].toString();
	}
}
