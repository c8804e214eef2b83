package encoding;

import java.io.IOException;

/** A context for encoding an object into an encoder. */
public interface ObjectEncoderContext {

  /**
   * Each add returns a context so calls can be chained, and may throw IOException while writing.
   */
  ObjectEncoderContext addObject(FieldDescriptor contextFD, Object contextEventCode)
      throws IOException;

  ObjectEncoderContext addInt(FieldDescriptor contextFD, int contextListenerWeakRef)
      throws IOException;

  ObjectEncoderContext addBoolean(FieldDescriptor trackingFloodEntities, boolean contextCustomUrnMap)
      throws IOException;

  ObjectEncoderContext addLong(FieldDescriptor contextLocator, long contextCallbackInvoked)
      throws IOException;
}
