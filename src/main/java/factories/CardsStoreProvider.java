package factories;

import dagger.internal.Factory;

/** A factory of the graph that builds the content-cards store (app.search.BrazeCardsStore). */
public interface CardsStoreProvider extends Factory<Object> {
}
