package oracle.j2ee.ws.common.processor.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The request or response of an operation: its body blocks.
 */
public class Message extends ModelObject {
  /**
   * Kept in the order added; the tie writer uses the first block as the message's element.
   */
  private final List<Block> bodyBlocks = new ArrayList<Block>();

  public Iterator<Block> getBodyBlocks() {
    return bodyBlocks.iterator();
  }

  public void addBodyBlock(Block block) {
    bodyBlocks.add(block);
  }
}
