/*
 * Presents a byte array followed by a second stream as one InputStream. While buffering is true,
 * read, skip and available serve the array from offset; once it is used up, every call passes
 * straight to the wrapped stream. When a byte limit is set, checkByteLimit charges each delivered
 * or skipped byte and throws IOException once the total would go past it.
 */
package oracle.j2ee.ws.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.j2ee.ws.saaj.BaseMessageBundle;
import oracle.j2ee.ws.saaj.SAAJMessageBundle;

/**
 * A class that buffers one InputStream in front of a second InputStream.
 * 
 * Once the buffer has been fully read, it is no longer used and
 * non-buffered input continues from the second stream.
 * 
 *  <p>Kilobyte limit set by setKilobyteLimit()
 *  <p>e.g. 32x1024 bytes would be 32K
 */
public class InputStreamSuture extends InputStream {
  byte[] buffer;
  InputStream inputStream;
  boolean buffering;
  int offset;
  boolean endRead;
  long byteLimit = -1;
  long totalBytesRead = 0;


  public InputStreamSuture(byte[] buffer, InputStream inputStream) {
    if (inputStream == null){
      // A null stream becomes an empty one, so reads past the buffer return -1.
      inputStream =  new ByteArrayInputStream(new byte[0]);
    }
    this.buffer = buffer;
    this.inputStream = inputStream;
    offset = 0;
    // A null or empty buffer starts in pass-through mode, so read() never indexes a zero-length
    // array.
    buffering = this.buffer != null && this.buffer.length > 0;
    endRead = false;
  }

  public int read() throws IOException {
    int c;
    if (buffering) {
      c =  buffer[offset] & 0xff;
      // The limit is checked before offset advances, so an over-limit throw leaves the byte
      // unread.
      checkByteLimit(1);
      offset++;
      if (offset == buffer.length){
        buffering = false;
      } 
    } else {
      c = inputStream.read();
      if (c > -1 ){
        checkByteLimit(1);
      }
    }
    if (c == -1 ){
      endRead = true;
    } 
    return c;
  }
  
  /**
   * Adds i only while the total stays within byteLimit: with a limit of 1024 and 1000 bytes
   * counted, i = 30 gives 1030 and throws. A count of -1 is ignored.
   */
  private void checkByteLimit(int i) throws IOException {
    if (byteLimit != -1 && i != -1 ){
      if(totalBytesRead + i <= byteLimit)
        totalBytesRead += i;
      else
        throw new IOException(BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12138"));
    }
  }
  
  private void checkByteLimit(long i) throws IOException {
    if (byteLimit != -1 && i != -1 ){
      if (totalBytesRead + i <= byteLimit)
        totalBytesRead += i;
      else
        throw new IOException(BaseMessageBundle.getString(SAAJMessageBundle.class, "OWS-12138"));
    }
  }

  public int available() throws IOException {
    if (buffering) {
      int remainInBuffer = buffer.length - offset;
      return remainInBuffer + inputStream.available();
    } else {
      return inputStream.available();
    }
  }

  public int read(byte[] b) throws IOException {
     return read(b, 0, b.length);
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (buffering) {
      // Only a request smaller than what remains is served from the buffer alone: with 10 buffered
      // bytes at offset 4, len 5 copies 5, while len 6 or more copies all 6, ends buffering and
      // reads up to len - 6 more from the wrapped stream.
      if (len < buffer.length - offset) {
        checkByteLimit(len);
        System.arraycopy(buffer, offset, b, off, len);
        offset += len;
        return len;
      } else {
        buffering = false;
        int remainInBuff = buffer.length - offset;
        checkByteLimit(remainInBuff);
        System.arraycopy(buffer, offset, b, off, remainInBuff);
        int newBytes = inputStream.read(b, off + remainInBuff, len - remainInBuff);
        if (newBytes != -1) {
          checkByteLimit(newBytes);
          remainInBuff += newBytes;
        }
        return remainInBuff;
      }
    } else {
      int newBytes = inputStream.read(b,off,len);
      checkByteLimit(newBytes);
      if (newBytes == -1) {
        endRead = true;
      }
      return newBytes;
    }
  }

  public long skip(long n) throws IOException {
    if (buffering) {
      if (n < buffer.length - offset) {
        checkByteLimit(n);
        offset += n;
        return n;
      } else {
        buffering = false;
        int remainInBuff = buffer.length - offset;
        n = n - remainInBuff;
        long sk = inputStream.skip(n);
        checkByteLimit(remainInBuff + sk);
        return remainInBuff + sk;
      }
    } else {
      long sk = inputStream.skip(n);
      checkByteLimit(sk);
      return sk;
    } 
  }

  /**
   * sets the kilobyte limit for this input stream. int value
   * is multiplied by 1024 to yield the limit in bytes.
   * 
   * @param limit [0 < limit < Integer.MAX_VALUE]
   */
  public void  setKilobyteLimit(int limit){
    if (limit > 0){
      // Casting to long before multiplying avoids int overflow for large limits; 32 gives 32768
      // bytes. Non-positive values leave the limit as it was.
      byteLimit = (long)limit*1024;
    }
  }

  public void close() throws IOException {
    //consume the rest of the stream before closing
    if (!endRead){
      // Draining goes through read(), so leftover bytes still count against the limit and can make
      // close() throw.
      while(read() != -1){
      }
    }
    super.close();
  }
}
