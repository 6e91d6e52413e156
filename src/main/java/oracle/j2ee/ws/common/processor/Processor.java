/*
 * runModeler must come before runActions. It fills the model from a WSDL configuration, and
 * runActions does nothing while the model is null or the environment has counted any error. So one
 * error, from the modeler or any earlier step, skips every action.
 */
package oracle.j2ee.ws.common.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.modeler.wsdl.WSDLModeler;

/**
 * Builds the model of a web service from its configuration (the modeler
 * step), then runs the registered actions on it. Problems are reported as
 * errors of the configuration's environment.
 */
public class Processor {
  private final Configuration configuration;
  private final Properties options;
  private final List<ProcessorAction> actions = new ArrayList<ProcessorAction>();
  private Model model;

  public Processor(Configuration configuration, Properties options) {
    this.configuration = configuration;
    this.options = options;
  }

  public void runModeler() {
    ModelInfo info = configuration.getModelInfo();
    ProcessorEnvironment environment = configuration.getEnvironment();
    // Only a WSDLModelInfo is modelled; any other ModelInfo, or none, is reported as an error and
    // leaves the model unset.
    if (info instanceof WSDLModelInfo) {
      try {
        model = new WSDLModeler((WSDLModelInfo) info).buildModel();
      } catch (Exception e) {
        // The failure is turned into a counted error rather than thrown, which is what makes
        // runActions skip the actions.
        environment.error("Cannot model the WSDL " + ((WSDLModelInfo) info).getLocation() + ": " + e.getMessage());
      }
    } else {
      environment.error("No modeler for " + (info == null ? "a missing model configuration" : info.getClass().getName()));
    }
  }

  public void add(ProcessorAction action) {
    actions.add(action);
  }

  public void runActions() {
    if (model == null || configuration.getEnvironment().getErrorCount() > 0) {
      return;
    }
    // Actions run in the order they were added, each with the same model and options.
    for (ProcessorAction action : actions) {
      action.perform(model, configuration, options);
    }
  }

  public Model getModel() {
    return model;
  }
}
