package unnamed;

import java.util.ArrayList;

public final class ItemListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public final ItemListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public final ItemList build() {
        return new ItemList(items.toArray());
    }
}
