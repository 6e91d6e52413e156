/*
 * Holds the model as plain lists and maps: services hold ports, ports hold operations, and each
 * operation owns one input message. The factory fills them through package-private adders and
 * setters. Lookups walk the lists in insertion order and return the first match or null.
 * Extensions are stored by type string and read back as stored, never created on demand.
 */
package oracle.j2ee.ws.mdds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.webservices.model.Message;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

/**
 * The model {@link MddsModelFactoryImpl} builds: services, ports,
 * operations and messages, each with the extensions the factory gave it.
 */
class ModelImpl implements Model {
  private final List<ServiceImpl> services = new ArrayList<ServiceImpl>();

  void addService(ServiceImpl service) {
    services.add(service);
  }

  /**
   * Each call copies the services into a new array, in the order they were added.
   */
  public Service[] getServices() {
    return services.toArray(new Service[services.size()]);
  }

  public Service getService(QName name) {
    for (ServiceImpl service : services) {
      // Matching is on the full QName, namespace and local part, and the first match wins.
      if (service.getName().equals(name)) {
        return service;
      }
    }
    return null;
  }

  static class ServiceImpl implements Service {
    private final QName name;
    private final List<PortImpl> ports = new ArrayList<PortImpl>();

    ServiceImpl(QName name) {
      this.name = name;
    }

    void addPort(PortImpl port) {
      ports.add(port);
    }

    public QName getName() {
      return name;
    }

    public Port[] getPorts() {
      return ports.toArray(new Port[ports.size()]);
    }

    public Port getPort(String localName) {
      for (PortImpl port : ports) {
        // Only the local part is compared, so with two ports of the same local name, the first one
        // added is returned.
        if (port.getName().getLocalPart().equals(localName)) {
          return port;
        }
      }
      return null;
    }
  }

  static class PortImpl implements Port {
    private final QName name;
    private final List<OperationImpl> operations = new ArrayList<OperationImpl>();
    private final Map<String, Object> extensions = new HashMap<String, Object>();

    PortImpl(QName name) {
      this.name = name;
    }

    void addOperation(OperationImpl operation) {
      operations.add(operation);
    }

    void setExtension(String type, Object extension) {
      extensions.put(type, extension);
    }

    public QName getName() {
      return name;
    }

    public Operation[] getOperations() {
      return operations.toArray(new Operation[operations.size()]);
    }

    /** The operation of the name whose input and output names match those given (where given). */
    public Operation getOperation(String operationName, String inputName, String outputName) {
      for (OperationImpl operation : operations) {
        // Example: ("add", null, "") matches the first "add" whatever its message names; ("add",
        // "addRequest", null) also needs the input name "addRequest".
        if (operation.getOperationName().equals(operationName)
            && matches(inputName, operation.getInputName()) && matches(outputName, operation.getOutputName())) {
          return operation;
        }
      }
      return null;
    }

    private static boolean matches(String wanted, String name) {
      // A null or empty wanted name matches anything, including a null name.
      return wanted == null || wanted.length() == 0 || wanted.equals(name);
    }

    /** The extension of the type; the model's extensions are built with it, so create changes nothing. */
    public Object getExtension(String type, boolean create) {
      // The create flag is ignored: an absent extension gives null.
      return extensions.get(type);
    }
  }

  static class OperationImpl implements Operation {
    private final QName name;
    private final String inputName;
    private final String outputName;
    /**
     * Every operation has an input message from construction, so getInputMessage never returns
     * null, even when the message holds no extensions.
     */
    private final MessageImpl inputMessage = new MessageImpl();
    private final Map<String, Object> extensions = new HashMap<String, Object>();

    OperationImpl(QName name, String inputName, String outputName) {
      this.name = name;
      this.inputName = inputName;
      this.outputName = outputName;
    }

    void setExtension(String type, Object extension) {
      extensions.put(type, extension);
    }

    public QName getName() {
      return name;
    }

    public String getOperationName() {
      return name.getLocalPart();
    }

    public String getInputName() {
      return inputName;
    }

    public String getOutputName() {
      return outputName;
    }

    public MessageImpl getInputMessage() {
      return inputMessage;
    }

    public Object getExtension(String type) {
      return extensions.get(type);
    }
  }

  static class MessageImpl implements Message {
    private final Map<String, Object> extensions = new HashMap<String, Object>();

    void setExtension(String type, Object extension) {
      extensions.put(type, extension);
    }

    /** The extension of the type, or null where the factory could not model the message. */
    public Object getExtension(String type) {
      return extensions.get(type);
    }

    /**
     * The create flag is ignored here too, so the result is the same as the one-argument form.
     */
    public Object getExtension(String type, boolean create) {
      return extensions.get(type);
    }
  }
}
