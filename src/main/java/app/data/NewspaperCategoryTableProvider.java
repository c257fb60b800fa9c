package app.data;

public final class NewspaperCategoryTableProvider implements kt.d_2 {

    /**
     * Holds one shared provider instance, which has no state.
     */
    public static final class CategoryTableHolder {
        public static final NewspaperCategoryTableProvider INSTANCE = new NewspaperCategoryTableProvider();
    }

    @Override
    public final Object get() {
        // Returns a new table on each call.
        return new NewspaperCategoryTable();
    }
}
