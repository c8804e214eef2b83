/*
 * Immutable pairing of a field name with a map of properties keyed by class. Descriptors compare
 * by value, so equal ones work as map keys. of() builds one with an empty property map.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

/** Describes a named field together with its properties. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Creates a FieldDescriptor with the given name and no properties. */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public String toString() {
    // Only the property values are printed, not their class keys.
    return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor fd = (FieldDescriptor) o;
    return name.equals(fd.name) && properties.equals(fd.properties);
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since both use the name and the properties map.
    return 31 * name.hashCode() + properties.hashCode();
  }
}
