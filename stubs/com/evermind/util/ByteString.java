/* Stand-in for OC4J's com.evermind.util.ByteString: a string of bytes. */
package com.evermind.util;

import java.util.Arrays;

/** A string of bytes, such as generated source. */
public class ByteString {
  private byte[] bytes;
  private int length;

  /** Creates an empty string with room for the given number of bytes. */
  public ByteString(int capacity) {
    this.bytes = new byte[capacity];
  }

  /** Creates a string on the given bytes, which it does not copy. */
  public ByteString(byte[] bytes) {
    this.bytes = bytes;
    this.length = bytes.length;
  }

  /** Empties the string. */
  public void reset() {
    length = 0;
  }

  /** Returns a copy of the bytes. */
  public byte[] getBytes() {
    return Arrays.copyOf(bytes, length);
  }
}
