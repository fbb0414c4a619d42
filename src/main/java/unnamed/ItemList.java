package unnamed;

import java.util.AbstractList;

/**
 * A read-only list, made by an {@link ItemListBuilder}.
 */
public final class ItemList extends AbstractList<Object> {
    private final Object[] items;

    ItemList(Object[] items) {
        this.items = items;
    }

    public static ItemListBuilder builder() {
        return new ItemListBuilder();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
