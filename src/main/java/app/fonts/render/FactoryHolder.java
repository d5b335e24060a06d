package app.fonts.render;

import app.collections.KeyedCollection;
import app.factories.CollectionsFactory;

/**
 * Supplies the default {@link KeyedCollection} from {@link CollectionsFactory}.
 */
public final class FactoryHolder {

    /**
     * Each call goes through CollectionsFactory.create; nothing is cached in this class.
     */
    public static KeyedCollection getFactory() {
        return CollectionsFactory.create();
    }
}
