/*
 * Adds a public, mutable map from class to object on top of the map-holder base.
 */
package ads.client;

import java.util.Map;

public final class ClassMapHolder extends MapHolderBase {
    public Map<Class<Object>, Object> classMap;
}
