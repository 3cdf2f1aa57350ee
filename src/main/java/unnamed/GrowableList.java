/*
 * Append-only array list of non-null objects that grows by a percentage of its capacity; items
 * fill slots 0 to size - 1, and toArray copies only those out.
 */
package unnamed;

public final class GrowableList {
	private int growthPercent;
	private Object[] items;
	public int size;

        public GrowableList() {
            this(10, 75);
        }
        private GrowableList(int initialCapacity, int growthPercent) {
            items = new Object[initialCapacity];
            this.growthPercent = growthPercent;
        }

        public final void add(Object object) {
            if (object == null) {
                throw new IllegalArgumentException("ArrayList cannot contain null.");
            }
            // With the default 75% the capacity goes 10, 17, 29, and the increment at grow keeps a
            // capacity of 0 or 1 growing.
            if (size >= items.length) grow();
            items[size++] = object;
        }
        /**
         * array must hold at least size slots.
         */
        public final Object[] toArray(Object[] array) {
            System.arraycopy(items, 0, array, 0, size);
            return array;
        }

        private void grow() {
            int newCount = items.length + (items.length * growthPercent / 100);
            if (newCount == items.length) newCount++;

            Object[] newItems = new Object[newCount];
            System.arraycopy(items, 0, newItems, 0, size);
            
	    items = newItems;
        }

}
