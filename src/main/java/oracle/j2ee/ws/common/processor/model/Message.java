package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The request or response of an operation: its body and header blocks.
 */
public class Message extends ModelObject {
  private final List<Block> bodyBlocks = new ArrayList<Block>();
  private final List<Block> headerBlocks = new ArrayList<Block>();

  public Iterator<Block> getBodyBlocks() {
    return bodyBlocks.iterator();
  }

  public void addBodyBlock(Block block) {
    bodyBlocks.add(block);
  }

  public Iterator<Block> getHeaderBlocks() {
    return headerBlocks.iterator();
  }

  public void addHeaderBlock(Block block) {
    headerBlocks.add(block);
  }
}
