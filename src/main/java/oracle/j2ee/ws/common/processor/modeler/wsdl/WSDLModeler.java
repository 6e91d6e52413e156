package oracle.j2ee.ws.common.processor.modeler.wsdl;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Message;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * Builds a processor model from a WSDL document (read with wsdl4j): a
 * service for each WSDL service, a port for each SOAP port with its binding
 * name, style and SOAP version, and an operation for each binding operation
 * with the blocks of its request body.
 */
public class WSDLModeler {
  private final WSDLModelInfo info;

  public WSDLModeler(WSDLModelInfo info) {
    this.info = info;
  }

  public Model buildModel() throws WSDLException {
    WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
    reader.setFeature("javax.wsdl.verbose", false);
    Definition definition = reader.readWSDL(info.getLocation());
    String tns = definition.getTargetNamespace();
    Model model = new Model(definition.getQName());
    for (Iterator it = definition.getAllServices().values().iterator(); it.hasNext(); ) {
      javax.wsdl.Service wsdlService = (javax.wsdl.Service) it.next();
      Service service = new Service(wsdlService.getQName());
      for (Iterator ports = wsdlService.getPorts().values().iterator(); ports.hasNext(); ) {
        javax.wsdl.Port wsdlPort = (javax.wsdl.Port) ports.next();
        Binding binding = wsdlPort.getBinding();
        if (binding == null) {
          continue;
        }
        Port port = new Port(new QName(tns, wsdlPort.getName()));
        port.setSOAPVersion(SOAPVersion.getSOAPVersion(binding));
        port.setProperty(Port.WSDL_BINDING_NAME, binding.getQName());
        String style = bindingStyle(binding);
        port.setProperty(Port.WSDL_BINDING_STYLE, style);
        for (Object o : binding.getBindingOperations()) {
          port.addOperation(operation((BindingOperation) o, style, tns));
        }
        service.addPort(port);
      }
      model.addService(service);
    }
    model.setPartialWsdl(definition.getAllServices().isEmpty());
    return model;
  }

  private static Operation operation(BindingOperation bop, String style, String tns) {
    javax.wsdl.Operation wsdlOperation = bop.getOperation();
    Operation operation = new Operation(new QName(tns, bop.getName()));
    String opStyle = operationStyle(bop, style);
    BindingInput bindingInput = bop.getBindingInput();
    if (wsdlOperation.getInput() != null) {
      operation.setInputName(wsdlOperation.getInput().getName());
      Message request = new Message();
      String bodyNamespace = bindingInput == null ? null : bodyNamespace(bindingInput.getExtensibilityElements());
      if ("rpc".equals(opStyle)) {
        request.addBodyBlock(new Block(new QName(bodyNamespace == null ? tns : bodyNamespace, bop.getName())));
      } else if (wsdlOperation.getInput().getMessage() != null) {
        for (Object p : wsdlOperation.getInput().getMessage().getOrderedParts(null)) {
          Part part = (Part) p;
          request.addBodyBlock(new Block(part.getElementName() != null ? part.getElementName()
                                                                     : new QName(part.getName())));
        }
      }
      operation.setRequest(request);
      String use = bindingInput == null ? null : bodyUse(bindingInput.getExtensibilityElements());
      if (use != null) {
        operation.setUse(use);
      }
    }
    if (wsdlOperation.getOutput() != null) {
      operation.setOutputName(wsdlOperation.getOutput().getName());
      operation.setResponse(new Message());
    }
    return operation;
  }

  private static String bindingStyle(Binding binding) {
    for (Object e : binding.getExtensibilityElements()) {
      String style = e instanceof SOAPBinding ? ((SOAPBinding) e).getStyle()
          : e instanceof SOAP12Binding ? ((SOAP12Binding) e).getStyle() : null;
      if (style != null) {
        return style;
      }
    }
    return "document";
  }

  private static String operationStyle(BindingOperation bop, String bindingStyle) {
    for (Object e : bop.getExtensibilityElements()) {
      String style = e instanceof SOAPOperation ? ((SOAPOperation) e).getStyle()
          : e instanceof SOAP12Operation ? ((SOAP12Operation) e).getStyle() : null;
      if (style != null) {
        return style;
      }
    }
    return bindingStyle;
  }

  private static String bodyNamespace(List elements) {
    for (Object e : elements) {
      if (e instanceof SOAPBody) {
        return ((SOAPBody) e).getNamespaceURI();
      } else if (e instanceof SOAP12Body) {
        return ((SOAP12Body) e).getNamespaceURI();
      }
    }
    return null;
  }

  private static String bodyUse(List elements) {
    for (Object e : elements) {
      if (e instanceof SOAPBody) {
        return ((SOAPBody) e).getUse();
      } else if (e instanceof SOAP12Body) {
        return ((SOAP12Body) e).getUse();
      }
    }
    return null;
  }
}
