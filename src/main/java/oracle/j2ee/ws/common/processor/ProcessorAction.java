package oracle.j2ee.ws.common.processor;

import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.model.Model;

/**
 * A step run on the model once it is built (typically a generator).
 */
public interface ProcessorAction {

  /**
   * Runs only when the model was built and no error was reported.
   */
  void perform(Model model, Configuration configuration, Properties options);
}
