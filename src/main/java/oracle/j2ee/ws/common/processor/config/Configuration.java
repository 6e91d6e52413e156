package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.processor.ProcessorEnvironment;

/**
 * The input of a processor run: what to model and the environment to run in.
 */
public class Configuration {
  private final ProcessorEnvironment environment;
  private ModelInfo modelInfo;

  public Configuration(ProcessorEnvironment environment) {
    this.environment = environment;
  }

  public ProcessorEnvironment getEnvironment() {
    return environment;
  }

  public ModelInfo getModelInfo() {
    return modelInfo;
  }

  /**
   * Set before Processor.runModeler; if it is left null, a missing model configuration is reported
   * as an error.
   */
  public void setModelInfo(ModelInfo modelInfo) {
    this.modelInfo = modelInfo;
  }
}
