/*
 * Declares the calls an encoder offers for writing named fields of an object. Each add method
 * takes a FieldDescriptor, may throw IOException and returns a context, so calls can be chained.
 */
package encoding;

import java.io.IOException;

/** A context for encoding an object into an encoder. */
public interface ObjectEncoderContext {

  ObjectEncoderContext addObject(FieldDescriptor field, Object value)
      throws IOException;

  ObjectEncoderContext addInt(FieldDescriptor field, int value)
      throws IOException;

  ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value)
      throws IOException;

  ObjectEncoderContext addLong(FieldDescriptor field, long value)
      throws IOException;
}
