package encoding;

import java.io.IOException;

/** A context for encoding a single value into an encoder. */
public interface ValueEncoderContext {

  /**
   * Returns a context so further values can be chained.
   */
  ValueEncoderContext addString(String value)
      throws IOException;

  ValueEncoderContext addBoolean(boolean value) throws IOException;
}
