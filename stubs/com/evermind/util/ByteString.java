/* Stand-in for OC4J's com.evermind.util.ByteString: a string of bytes. */
package com.evermind.util;

/** A string of bytes, such as generated source. */
public class ByteString {
  private byte[] bytes;
  private int length;

  /** Creates an empty string with room for the given number of bytes. */
  public ByteString(int capacity) {
    this.bytes = new byte[capacity];
  }

  /** Empties the string. */
  public void reset() {
    length = 0;
  }
}
