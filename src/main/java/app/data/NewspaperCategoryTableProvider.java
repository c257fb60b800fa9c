/*
 * Dagger factory that builds a new NewspaperCategoryTable on each get call; the nested holder
 * keeps one shared factory instance.
 */
package app.data;

import dagger.internal.Factory;

public final class NewspaperCategoryTableProvider implements Factory {

    public static final class CategoryTableHolder {
        public static final NewspaperCategoryTableProvider INSTANCE = new NewspaperCategoryTableProvider();
    }

    @Override
    public final Object get() {
        return new NewspaperCategoryTable();
    }
}
