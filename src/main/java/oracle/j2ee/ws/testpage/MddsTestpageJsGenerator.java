/*
 * Turns the operation metadata of a web-service port into JavaScript that builds input forms for a
 * test page. generateTestJs reads each operation's input message prototype and writes one
 * get_operationN function per operation; that function declares JavaScript prototype objects and
 * links each child to its parent through setPart calls. It then writes a findEditors switch that
 * maps operation names to those functions. writePart recurses through nested prototypes, drawing
 * every variable name from a shared counter, recording the first variable for each complex type's
 * QName, and cutting off repeated types with a per-part counter. generateTestJsWithLib writes the
 * client-side prototype and editor library ahead of that output, and all text goes to the one
 * PrintWriter.
 */
package oracle.j2ee.ws.testpage;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.AnyPrototype;
import oracle.webservices.mdds.ArrayPrototype;
import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.EnumerationPrototype;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.mdds.Prototype;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

/**
 * Generate Javascript for MDDS test pages.
 *
 */
public class MddsTestpageJsGenerator {
    /**
     * Destination for all generated script text; this class only prints to it and never flushes or
     * closes it, so the caller owns its lifecycle.
     */
    private PrintWriter writer;

    // used to set limit on metadata for recursive types
    private HashMap recursionMap;
    // mapping used by recursion detection logic
    private HashMap varMap;

    private ArrayList reservedList;

    // used for generating variable names for prototypes of inner types
    private int varIndex = 0;



    /**
     * Output is produced only by the generate methods; constructing the generator writes nothing.
     */
    public MddsTestpageJsGenerator(PrintWriter writer) {
        this.writer = writer;
    }

    /**
     * For each operation whose input message carries a MessagePrototype extension, emits a
     * function that rebuilds that message's prototype tree and returns its editor. Afterwards it
     * emits findEditors, which dispatches on the operation name. Operations without the extension
     * get no get_operation function. The index i is shared between the function name and the
     * switch case, so both refer to the same operation.
     */
    public void generateTestJs(Port port) {
        Operation[] operations = port.getOperations();
        for (int i = 0; i < operations.length; i++) {
            // QName-to-variable mapping is reset per operation because each operation's
            // declarations live in their own generated function; a variable recorded for one
            // operation would not be in scope in another.
            varMap = new HashMap();
            Operation operation = operations[i];
            writer.println();
            // The MDDS message prototype is attached to the input message as an extension keyed by
            // EXTENSION_TYPE; a null result means there is nothing to build an editor from.
            MessagePrototype prototype =
                (MessagePrototype)operation.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
            if (prototype != null) {
                int numParts = prototype.getNumParts();
                String operationName = operation.getOperationName();
                String messageProto = operationName + "_proto";

                // a generated name keeps dots out of the global variable name
                messageProto = getVarName();
                // function names are prefixed with get_
                writer.println("function get_operation" +i + "(wsm_interceptors) {");
                // The generated function receives wsm_interceptors from findEditors and passes it
                // as the message prototype's header list. The library's MessagePrototype
                // constructor turns the entries "reliability" and "security" into header
                // sub-forms.
                writer.println("    var " + messageProto + " = new MessagePrototype(" + messageProto + ",wsm_interceptors);");
                // With zero parts the loop body is skipped and the function still returns an
                // editor for an empty message.
                if (numParts > 0) {
                    for (int j=0; j< numParts; j++) {
                        // Recursion counting restarts for every top-level part, so a complex type
                        // is expanded in full once per part before being wrapped. Example: a type
                        // Node that contains a Node is expanded at its first appearance in part 0
                        // and wrapped at its second; part 1 starts counting again.
                        recursionMap = new HashMap();
                        // Top-level parts hang off the message variable at their own index j,
                        // carrying the message's required and nillable flags for that part.
                        writePart(prototype.getPartPrototype(j), prototype.getPartName(j), messageProto, j, prototype.isPartRequired(j), prototype.isPartNillable(j));
                    }
                }
                writer.println();
                // The operation name becomes the root editor id, which prefixes every form field
                // id, such as "op_part_x". It is escaped because it sits inside a double-quoted
                // JavaScript string.
                writer.println("    return " + messageProto + ".makeEditor(\"" + escapeJs(operationName) + "\");");
                writer.println("}");
            }
        }
        // The dispatcher is written only when at least one operation exists; with none, no
        // findEditors function is emitted.
        if (operations.length > 0) {
            writer.println();
            writer.println("function findEditors(operationName, wsm_interceptors) { ");
            writer.println("    switch (operationName) {");
            for (int i = 0; i < operations.length; i++ ) {
                String operationName = operations[i].getOperationName();
                // Each case label is the escaped operation name in double quotes, matching the
                // string passed to makeEditor above.
                writer.println("        case \"" + escapeJs(operationName) + "\" : ");
                writer.println("            return get_operation" + i + "(wsm_interceptors);");
            }
            writer.println("    }");
            writer.println("}");
        }
    }


    /**
     * Writes the static client library first and then the generated per-operation functions into
     * the same stream. The locale only selects the localized message shown for "any" typed
     * content.
     */
    public void generateTestJsWithLib(Port port, Locale locale) {
        // Library text: prototype constructors for the kinds Atomic, Enumeration, Array, Complex,
        // Message, Wrapped and Any; editor constructors whose build methods create DOM fields
        // named parentId + "_part_" + partName; array and wrapped editors that add elements
        // through writeOutArrayElement and track their count in a hidden name + "_length" input;
        // toggleInput and setInvisible, which hide optional parts behind a checkbox; and
        // sendMessage and buildInvocationPanel, which post the request textarea through
        // XMLHttpRequest with a quoted SOAPAction header.
        String mddsLib =
            "function AtomicPrototype (name, type) {\n"+
            "	this.name = name;\n"+
            "	this.type = type;\n"+
            "}\n"+
            "\n"+
            "AtomicPrototype.prototype.kind = \"Atomic\";\n"+
            "\n"+
            "AtomicPrototype.prototype.makeEditor = function (name) {\n"+
            "	return new AtomicEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "function EnumerationPrototype (name, type, values) {\n"+
            "	this.name = name;\n"+
            "	this.type = type;\n"+
            "	this.values = values;\n"+
            "}\n"+
            "\n"+
            "EnumerationPrototype.prototype = new AtomicPrototype(null, null);\n"+
            "EnumerationPrototype.prototype.kind = \"Atomic\";\n"+
            "\n"+
            "EnumerationPrototype.prototype.makeEditor = function (name) {\n"+
            "	return new EnumerationEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "function ArrayPrototype (name) {\n"+
            "	this.name = name;\n"+
            "	this.proto = null;\n"+
            "}\n"+
            "\n"+
            "ArrayPrototype.prototype.kind = \"Array\";\n"+
            "\n"+
            "ArrayPrototype.prototype.makeEditor = function (name) {\n"+
            "	return new ArrayEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "ArrayPrototype.prototype.setPart = function (index, name, prototype, required) {\n"+
            "	this.proto = prototype;	\n"+
            "}\n"+
            "\n"+
            "function ComplexPrototype (name) {\n"+
            "	this.name = name;\n"+
            "	this.attName = [];\n"+
            "	this.attProto = [];\n"+
            "	this.attRequired = [];\n"+
            "	this.partName = [];\n"+
            "	this.partProto = [];\n"+
            "	this.partRequired = [];\n"+
            "	this.partNillable = [];\n"+
            "	this.contentProto = null;\n"+
            "}\n"+
            "\n"+
            "ComplexPrototype.prototype.kind = \"Complex\";\n"+
            "\n"+
            "ComplexPrototype.prototype.setAtt = function (index, name, prototype, required) {\n"+
            "	this.attName[index] = name;\n"+
            "	this.attProto[index] = prototype;\n"+
            "	this.attRequired[index] = required;\n"+
            "}\n"+
            "\n"+
            "ComplexPrototype.prototype.setPart = function (index, name, prototype, required, nillable) {\n"+
            "	this.partName[index] = name;\n"+
            "	this.partProto[index] = prototype;\n"+
            "	this.partRequired[index] = required;\n"+
            "	this.partNillable[index] = nillable;\n"+
            "}\n"+
            "\n"+
            "ComplexPrototype.prototype.countAtts = function () {\n"+
            "	return this.attName.length;\n"+
            "}\n"+
            "\n"+
            "ComplexPrototype.prototype.countParts = function () {\n"+
            "	return this.partName.length;\n"+
            "}\n"+
            "\n"+
            "ComplexPrototype.prototype.makeEditor = function (name) {\n"+
            "	return new ComplexEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "\n"+
            "function MessagePrototype (name, headers) {\n"+
            "	this.name = name;\n"+
            "	this.headerName = headers;\n"+
            "	this.headerProto = [];\n"+
            "	this.headerRequired = [];\n"+
            "\n"+
            "	if (headers) {\n"+
            "        for (var i = 0; i<headers.length; i++) {\n"+
            "            switch (headers[i]) {\n"+
            "                case \"reliability\" :\n"+
            "                    var reliabilityHeader = new ComplexPrototype(\"WS-Reliability Header\");\n"+
            "                    this.headerProto[i] = reliabilityHeader;\n"+
            "                    var booleanValues = [];\n"+
            "                    booleanValues[0] = \"on\";\n"+
            "                    booleanValues[1] = \"off\";\n"+
            "                    reliabilityHeader.setPart(0, \"duplicate-elimination\", new EnumerationPrototype(\"Duplicate Elimination\", \"xsd:boolean\", booleanValues), true);\n"+
            "                    reliabilityHeader.setPart(1, \"guaranteed-delivery\", new EnumerationPrototype(\"Guaranteed Delivery\", \"xsd:boolean\", booleanValues), true);\n"+
            "                    reliabilityHeader.setPart(2, \"reply-to-url\", new AtomicPrototype(\"Reply To URL\", \"xsd:string\"), true);\n"+
            "                    var replyValues = [];\n"+
            "                    replyValues[0] = \"Poll\";\n"+
            "                    replyValues[1] = \"Callback\";\n"+
            "                    var replyPattern = new EnumerationPrototype(\"ReplyPattern\", \"xsd:string\", replyValues);\n"+
            "                    reliabilityHeader.setPart(3, \"reply-pattern\", replyPattern, true);\n"+
            "                    break;\n"+
            "                case \"security\" :\n"+
            "                    var securityHeader = new ComplexPrototype(\"WS-Security Header\");\n"+
            "                    this.headerProto[i] = securityHeader;\n"+
            "                    securityHeader.setPart(0, \"username\", new AtomicPrototype(\"User Name\", \"xsd:string\"), true);\n"+
            "                    securityHeader.setPart(1, \"password\", new AtomicPrototype(\"Password\", \"xsd:string\"), true);\n"+
            "                    break;\n"+
            "            }\n"+
            "        }\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "MessagePrototype.prototype = new ComplexPrototype (null);\n"+
            "MessagePrototype.prototype.kind = \"Message\";\n"+
            "\n"+
            "MessagePrototype.prototype.makeEditor = function (name) {\n"+
            "	return new MessageEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "function WrappedPrototype(name, proto) {\n"+
            "    this.name = name;\n"+
            "    this.proto = proto;\n"+
            "}\n"+
            "\n"+
            "WrappedPrototype.prototype.kind = \"Wrapped\";\n"+
            "\n"+
            "WrappedPrototype.prototype.makeEditor = function (name) {\n"+
            "	return new WrappedEditor (this, name);\n"+
            "}\n"+
            "\n"+
            "function AnyPrototype() {\n"+
            "    this.name = \"any\";\n"+
            "};\n" +
            "\n"+
            "AnyPrototype.prototype.kind = \"Any\";\n"+
            "\n"+
            "AnyPrototype.prototype.makeEditor = function (name) {\n"+
            "    return new AnyEditor(this, name);\n"+
            "}\n"+
            "\n"+
            "function AnyEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.id = id;\n"+
            "}\n"+
            "\n"+
            "AnyEditor.prototype.kind = \"Single\";\n"+
            "\n"+
            "AnyEditor.prototype.build = function (node) {\n"+
            "	var input = document.createElement(\"td\");\n"+
            "	input.className = \"testpage-complex-editor-part\";\n"+
            "	input.innerHTML = \'" + I18nUtil.getString("MSG_ANY_TYPE_IN_MESSAGE_EDITOR", locale).replace("'", "\\'") + "\';\n" +
            "	node.appendChild(input);\n"+
            "}\n"+
            "\n"+
            "function AtomicEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.id = id;\n"+
            "	this.setInTable = null;\n"+
            "}\n"+
            "\n"+
            "AtomicEditor.prototype.kind = \"Single\";\n"+
            "\n"+
            "AtomicEditor.prototype.build = function (node) {\n"+
            "	var input = document.createElement(\"td\");\n"+
            "	input.className = \"testpage-input\";\n"+
            "	input.innerHTML = '=  <input class=\"testpage-input-box\" type=\"text\" name=\"' + this.id + '\" id=\"' + this.id + '\" size=\"20\"/>';\n"+
            "	node.appendChild(input);\n"+
            "}\n"+
            "\n"+
            "function EnumerationEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.id = id;\n"+
            "}\n"+
            "\n"+
            "EnumerationEditor.prototype.kind = \"Single\";\n"+
            "\n"+
            "EnumerationEditor.prototype.build = function (node) {\n"+
            "   	var input = document.createElement(\"td\");\n"+
            "	input.className = \"testpage-dropdown\";\n"+
            "	var selectString = ' =  <select class=\"testpage-dropdown-box\" name=\"' + this.id + '\" id=\"' + this.id + '\">'; \n"+
            "	for (var i=0; i<this.proto.values.length; i++) {\n"+
            "		selectString = selectString + '<option>' + escapeHtml(this.proto.values[i]) + '</option>';\n"+
            "	}\n"+
            "	selectString = selectString + '</select>';\n"+
            "	input.innerHTML =  selectString;\n"+
            "	\n"+
            "	node.appendChild(input);\n"+
            "}\n"+
            "\n"+
            "function ComplexEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.id = id;\n"+
            "	this.attEditors = [];\n"+
            "	this.partEditors = [];\n"+
            "	this.contentEditor = null;\n"+
            "	if (proto) {\n"+
            "		for (var i=0; i<this.proto.countAtts(); i++) {\n"+
            "			if (this.proto.attRequired[i]) {\n"+
            "				this.attEditors[i] = this.proto.attProto[i].makeEditor(this.id + \"_att_\" + this.proto.attName[i]);\n"+
            "			}\n"+
            "		}\n"+
            "		\n"+
            "		for (i=0; i<this.proto.countParts(); i++) {\n"+
            "				this.partEditors[i] = this.proto.partProto[i].makeEditor(this.id + \"_part_\" + this.proto.partName[i]);\n"+
            "		}\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "ComplexEditor.prototype.kind = \"Multiple\";\n"+
            "\n"+
            "ComplexEditor.prototype.build = function (node) {\n"+
            "	var input = document.createElement(\"span\");\n"+
            "	input.innerHTML = '<div class=\"testpage-complex-editor\">{<div class=\"testpage-complex-editor-body\" id=\"' + this.id + '\"></div>}</div>';\n"+
            "	node.appendChild(input);\n"+
            "	var content = document.getElementById(this.id);\n"+
            "	for (var i=0; i<this.attEditors.length; i++) {\n"+
            "		if (this.attEditors[i]) {			\n"+
            "			this.attEditors[i].build(content);\n"+
            "		}\n"+
            "	}\n"+
            "	\n"+
            "	var tableOuterEl = document.createElement(\"table\");\n"+
            "	content.appendChild(tableOuterEl);\n"+
            "	var tableEl = document.createElement(\"tbody\");\n"+
            "	tableOuterEl.appendChild(tableEl);\n"+
            "	\n"+
            "	var div;\n"+
            "    \n"+
            "	for (var i=0; i<this.proto.partName.length; i++) {\n"+
            "		if (this.proto.partProto[i].kind == \"Atomic\") {\n"+
            "			var tableRowEl = document.createElement(\"tr\");\n"+
            "			tableEl.appendChild(tableRowEl);\n"+
            "			\n"+
            "			var checkBoxTd = document.createElement(\"td\");\n"+
            "			tableRowEl.appendChild(checkBoxTd);\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "				var checkBoxName = this.partEditors[i].id;\n"+
            "				checkBoxTd.innerHTML = \"<input class='testpage-checkbox' type='checkbox' id='\"+ checkBoxName +\"_cb' name='\"+ checkBoxName +\"_cb' onclick='toggleInput(this, \\\"\" + checkBoxName + \"\\\")' />\";\n"+
            "			}\n"+
            "			if (this.proto.partProto[i].type) {\n"+
            "				var typeTag = document.createElement(\"td\");\n"+
            "				typeTag.className = \"testpage-simpletype-type-tag\";\n"+
            "				typeTag.innerHTML = this.proto.partProto[i].type;\n"+
            "				tableRowEl.appendChild(typeTag);\n"+
            "			}\n"+
            "			var tag = document.createElement(\"td\");\n"+
            "			tag.className = \"testpage-simpletype-tag\";\n"+
            "			tag.innerHTML = this.proto.partProto[i].name;\n"+
            "			tableRowEl.appendChild(tag);\n"+
            "			this.partEditors[i].build(tableRowEl);\n"+
            "		} else {\n"+
            "			div = document.createElement(\"div\");\n"+
            "			div.className = \"testpage-complex-editor-part\";\n"+
            "			content.appendChild(div);\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "				var checkBoxName = this.partEditors[i].id;\n"+
            "				if (this.proto.partProto[i].kind == \"Array\") {\n"+
            "				    checkBoxName = this.partEditors[i].id + \"_array\";\n"+
            "				}\n"+
            "				div.innerHTML = \"<input class='testpage-checkbox' type='checkbox' id='\"+ checkBoxName +\"_cb' name='\"+ checkBoxName +\"_cb' onclick='toggleInput(this, \\\"\" + checkBoxName + \"\\\")' />\";\n"+
            "			}\n"+
            "			if (this.proto.partProto[i].type) {\n"+
            "				var typeTag = document.createElement(\"span\");\n"+
            "				typeTag.className = \"testpage-simpletype-type-tag\";\n"+
            "				typeTag.innerHTML = this.proto.partProto[i].type;\n"+
            "				div.appendChild(typeTag);\n"+
            "			}\n"+
            "			var tag = document.createElement(\"span\");\n"+
            "			tag.className = \"testpage-simpletype-tag\";\n"+
            "			tag.innerHTML = this.proto.partProto[i].name;\n"+
            "			div.appendChild(tag);\n"+
            "			this.partEditors[i].build(div);\n"+
            "		}\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "				 setInvisible(checkBoxName);\n"+
            "			}\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "function MessageEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.id = id;\n"+
            "	this.headerEditors = [];\n"+
            "	this.attEditors = [];\n"+
            "	this.partEditors = [];\n"+
            "	\n"+
            "	if (proto) {\n"+
            "		for (var i=0; i<this.proto.headerProto.length; i++) {\n"+
            "			this.headerEditors[i] = this.proto.headerProto[i].makeEditor(\"header_\" + this.proto.headerName[i]);\n"+
            "		}\n"+
            "		\n"+
            "		for (i=0; i<this.proto.countAtts(); i++) {\n"+
            "			if (this.proto.attRequired[i]) {\n"+
            "				this.attEditors[i] = this.proto.attProto[i].makeEditor(this.id + \"_att_\" + this.proto.attName[i]);\n"+
            "			}\n"+
            "		}\n"+
            "		\n"+
            "		for (i=0; i<this.proto.countParts(); i++) {\n"+
            "				this.partEditors[i] = this.proto.partProto[i].makeEditor(this.id + \"_part_\" + this.proto.partName[i]);\n"+
            "		}\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "MessageEditor.prototype = new ComplexEditor (null, null);\n"+
            "\n"+
            "MessageEditor.prototype.kind = \"Multiple\";\n"+
            "\n"+
            "MessageEditor.prototype.build = function (node) {\n"+
            "	var input = document.createElement(\"span\");\n"+
            "	var header_ed = this.id + 'header_editor';\n"+
            "	input.innerHTML = '<div class=\"testpage-complex-editor-body\">[<div class=\"testpage-complex-editor-body\" id=\"' + header_ed + '\"></div><div class=\"testpage-message-body-editor\" id=\"' + this.id + '\"></div>]</div>';\n"+
            "	node.appendChild(input);\n"+
            "	var content = document.getElementById(header_ed);\n"+
            "\n"+
            "	if (this.proto.headerName) {\n"+
            "        var headerDiv;\n"+
            "        for (var i=0; i<this.proto.headerName.length; i++) {\n"+
            "            headerDiv = document.createElement(\"div\");\n"+
            "            headerDiv.className = \"testpage-header-editor-part\";\n"+
            "            content.appendChild(headerDiv);\n"+
            "            if (!this.proto.headerRequired[i]) {\n"+
            "                var checkBoxName = this.headerEditors[i].id;\n"+
            "                headerDiv.innerHTML = \"<input class='testpage-checkbox' type='checkbox' id='\"+ checkBoxName +\"_cb' name='\"+ checkBoxName +\"_cb' checked='false' value='on' onclick='toggleInput(this, \\\"\" + checkBoxName + \"\\\")' />\";\n"+
            "            }\n"+
            "            if (this.proto.headerProto[i].type) {\n"+
            "                var typeTag = document.createElement(\"span\");\n"+
            "                typeTag.className = \"testpage-simpletype-type-tag\";\n"+
            "                typeTag.innerHTML = this.proto.partProto[i].type;\n"+
            "                headerDiv.appendChild(typeTag);\n"+
            "            }\n"+
            "            var tag = document.createElement(\"span\");\n"+
            "            tag.className = \"testpage-simpletype-tag\";\n"+
            "            tag.innerHTML = this.proto.headerProto[i].name;\n"+
            "            headerDiv.appendChild(tag);\n"+
            "            this.headerEditors[i].build(headerDiv);\n"+
            "        }\n"+
            "	}\n"+
            "\n"+
            "	content = document.getElementById(this.id);"+
            "	for (var i=0; i<this.attEditors.length; i++) {\n"+
            "		if (this.attEditors[i]) {			\n"+
            "			this.attEditors[i].build(content);\n"+
            "		}\n"+
            "	}\n"+
            "	\n"+
            "	var tableOuterEl = document.createElement(\"table\");\n"+
            "	content.appendChild(tableOuterEl);\n"+
            "	var tableEl = document.createElement(\"tbody\");\n"+
            "	tableOuterEl.appendChild(tableEl);\n"+
            "\n"+
            "	var div;\n"+
            "    \n"+
            "	for (var i=0; i<this.proto.partName.length; i++) {\n"+
            "		if (this.proto.partProto[i].kind == \"Atomic\") {\n"+
            "			var tableRowEl = document.createElement(\"tr\");\n"+
            "			tableEl.appendChild(tableRowEl);\n"+
            "			\n"+
            "			var checkBoxTd = document.createElement(\"td\");\n"+
            "			tableRowEl.appendChild(checkBoxTd);\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "				var checkBoxName = this.partEditors[i].id;\n"+
            "				checkBoxTd.innerHTML = \"<input class='testpage-checkbox' type='checkbox' id='\"+ checkBoxName +\"_cb' name='\"+ checkBoxName +\"_cb' onclick='toggleInput(this, \\\"\" + checkBoxName + \"\\\")' />\";\n"+
            "			}\n"+
            "			if (this.proto.partProto[i].type) {\n"+
            "				var typeTag = document.createElement(\"td\");\n"+
            "				typeTag.className = \"testpage-simpletype-type-tag\";\n"+
            "				typeTag.innerHTML = this.proto.partProto[i].type;\n"+
            "				tableRowEl.appendChild(typeTag);\n"+
            "			}\n"+
            "			var tag = document.createElement(\"td\");\n"+
            "			tag.className = \"testpage-simpletype-tag\";\n"+
            "			tag.innerHTML = this.proto.partProto[i].name;\n"+
            "			tableRowEl.appendChild(tag);\n"+
            "			this.partEditors[i].build(tableRowEl);\n"+
            "		} else {\n"+
            "			div = document.createElement(\"div\");\n"+
            "			div.className = \"testpage-complex-body-editor\";\n"+
            "			content.appendChild(div);\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "				var checkBoxName = this.partEditors[i].id;\n"+
            "				if (this.proto.partProto[i].kind == \"Array\") {\n"+
            "				    checkBoxName = this.partEditors[i].id + \"_array\";\n"+
            "				}\n"+
            "				div.innerHTML = \"<input class='testpage-checkbox' type='checkbox' id='\"+ checkBoxName +\"_cb' name='\"+ checkBoxName +\"_cb' onclick='toggleInput(this, \\\"\" + checkBoxName + \"\\\")' />\";\n"+
            "			}\n"+
            "			if (this.proto.partProto[i].type) {\n"+
            "				var typeTag = document.createElement(\"span\");\n"+
            "				typeTag.className = \"testpage-simpletype-type-tag\";\n"+
            "				typeTag.innerHTML = this.proto.partProto[i].type;\n"+
            "				div.appendChild(typeTag);\n"+
            "			}\n"+
            "			var tag = document.createElement(\"span\");\n"+
            "			tag.className = \"testpage-simpletype-tag\";\n"+
            "			tag.innerHTML = this.proto.partProto[i].name;\n"+
            "			div.appendChild(tag);\n"+
            "			this.partEditors[i].build(div);\n"+
            "			if (!this.proto.partRequired[i] || this.proto.partNillable[i]) {\n"+
            "                setInvisible(checkBoxName);\n"+
            "			}\n"+
            "		}\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "function ArrayEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.childProto = this.proto.proto;\n"+
            "	this.id = id;\n"+
            "	this.index = 0;\n"+
            "	this.protoEditor = this.childProto.makeEditor(this.childProto.id + this.index);\n"+
            "}\n"+
            "\n"+
            "ArrayEditor.prototype.kind = \"Multiple\";\n"+
            "\n"+
            "ArrayEditor.prototype.build = function (node) {\n"+
            "    var input = document.createElement(\"span\");\n"+
            "    var hiddenLength = document.createElement(\"input\");\n"+
            "    input.className = \"testpage-arraytype-editor\";\n"+
            "    var contId = this.id + \"_array\";\n"+
            "	input.innerHTML = '<div class=\"testpage-arraytype-editor-body\"><span class=\"testpage-arraytype-adder\"><a href=\"javascript:writeOutArrayElement(\\'' + contId + '\\')\">add</a></span><br/>{<div class =\"testpage-array-element-tag\" id=\"' + contId + '\"></div>}</div>';\n"+
            "	node.appendChild(input);	\n"+
            "	var content = document.getElementById(contId);\n"+
            "	content.protoEditor = this;\n"+
            "//	content.innerHTML = '<a href=\"javascript:writeOutArrayElement(\\'' + this.id + '\\')\"><i>add</i></a><br/>' +\n"+
            "\n"+
            "	content.innerHTML = '<input type=\"hidden\" name=\"' + this.proto.name +'_length\" id=\"' + this.proto.name +'_length\" value=\"' + this.index +'\">' ;		\n"+
            "	writeOutArrayElement(contId);\n"+
            "}\n"+
            "\n"+
            "function writeOutArrayElement(id){\n"+
            "    var arrayContent = document.getElementById(id); \n"+
            "    //var span = document.createElement(\"div\");\n"+
            "    var editor = arrayContent.protoEditor;   \n"+
            "	//content.appendChild(span);\n"+
            "	//span.className = \"testpage-array-element-tag\";	\n"+
            "    //span.innerHTML = editor.proto.name + \" [\" + editor.index + \"]: \";\n"+
            "    var arrayChildEditor = editor.childProto.makeEditor(editor.proto.name + editor.index);\n"+
            "	arrayChildEditor.build(arrayContent);\n"+
            "	editor.index = editor.index + 1;	\n"+
            "	var inputHiddenLength = document.getElementById(editor.proto.name+\"_length\");\n"+
            "	inputHiddenLength.value = editor.index;\n"+
            "			 	\n"+
            "}\n"+
            "\n"+
            "function escapeHtml(text) {\n"+
            "	return String(text).replace(/&/g, \"&amp;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\").replace(/\"/g, \"&quot;\").replace(/'/g, \"&#39;\");\n"+
            "}\n"+
            "\n"+
            "function toggleInput(checkBox, inputField) {\n"+
            "	var inBox = document.getElementById(inputField);\n"+
            "	if (checkBox.checked == 1) {\n"+
            "		inBox.disabled = false;\n"+
            "		inBox.style.display = \"\";\n"+
            "	} else {\n"+
            "		inBox.disabled = true;\n"+
            "    	inBox.style.display = \"none\";\n"+
            "	}\n"+
            "}\n"+
            "\n"+
            "function setInvisible(id) {\n"+
            "	var inBox = document.getElementById(id);\n"+
            "	inBox.disabled = true;\n"+
            "   	inBox.style.display = \"none\";\n"+
            "   	var cbName = id + \"_cb\";\n"+
            "   	var chBox = document.getElementById(cbName);\n"+
            "   	chBox.checked = false;\n"+
            "}\n"+
            "\n"+
            "function WrappedEditor (proto, id) {\n"+
            "	this.proto = proto;\n"+
            "	this.childProto = this.proto.proto;\n"+
            "	this.id = id;\n"+
            "	this.index = 0;\n"+
            "}\n"+
            "\n"+
            "WrappedEditor.prototype.kind = \"Multiple\";\n"+
            "\n"+
            "WrappedEditor.prototype.build = function (node) {\n"+
            "    var input = document.createElement(\"span\");\n"+
            "    var hiddenLength = document.createElement(\"input\");\n"+
            "    input.className = \"testpage-arraytype-editor\";\n"+
            "    var contId = this.id + \"_array\";\n"+
            "	input.innerHTML = '<div class=\"testpage-arraytype-editor-body\"><span class=\"testpage-arraytype-adder\"><a href=\"javascript:writeOutArrayElement(\\'' + contId + '\\')\">add</a></span><br/>{<div class =\"testpage-array-element-tag\" id=\"' + contId + '\"></div>}</div>';\n"+
            "	node.appendChild(input);\n"+
            "	var content = document.getElementById(contId);\n"+
            "	content.protoEditor = this;\n"+
            "	content.innerHTML = '<input type=\"hidden\" name=\"' + this.proto.name +'_length\" id=\"' + this.proto.name +'_length\" value=\"' + this.index +'\">' ;\n"+
            "	//writeOutArrayElement(contId);\n"+
            "}\n"+
            "\n"+
            "function listProperties(obj, objName) {\n"+
            "	var result = \"\";\n"+
            "	for (var i in obj) {\n"+
            "		result += objName + \".\" + i + \"=\" + obj[i] + \"\\n\";\n"+
            "	}\n"+
            "	alert(result);\n"+
            "}\n"+
            "\n"+
            "function sendMessage(url, soapAction, contentType) {\n"+
            "	var messageArea = document.getElementById(\"testpage_soap_request\");\n"+
            "	var responseArea = document.getElementById(\"testpage_soap_response\");\n"+
            "	var xml = messageArea.value;\n"+
            "    var xmlHttpReq = false;\n"+
            "        if (window.XMLHttpRequest) {\n"+
            "                xmlHttpReq = new XMLHttpRequest();\n"+
            "        }\n"+
            "        else if (window.ActiveXObject) {\n"+
            "                xmlHttpReq = new ActiveXObject(\"Microsoft.XMLHTTP\");\n"+
            "        }      \n"+
            "        xmlHttpReq.open(\"POST\", url, \"false\");\n"+
            "		xmlHttpReq.onreadystatechange=function() {\n"+
            "  		if (xmlHttpReq.readyState==4) {\n"+
            "   			responseArea.value = xmlHttpReq.responseText;\n"+
            "  		}\n"+
            "  		}\n"+
            "      xmlHttpReq.setRequestHeader(\"SOAPAction\", \"\\\"\" + soapAction + \"\\\"\");\n"+
            "      xmlHttpReq.setRequestHeader(\"Content-Type\", contentType);\n"+
            "      xmlHttpReq.send(xml);\n"+
            "}\n"+
            "\n"+
            "function buildInvocationPanel(content, request, url, soapAction, contentType) {\n"+
            "    var requestDiv = document.createElement(\"div\");\n"+
            "	content.appendChild(requestDiv);\n"+
            "	requestDiv.innerHTML = \"<TEXTAREA class='testpage-invocation-textarea' name='messageText' id='testpage_soap_request' rows=15 cols=65></TEXTAREA>\";\n"+
            "	var requestArea = document.getElementById(\"testpage_soap_request\");\n"+
            "	requestArea.value = request;\n"+
            "	var buttonDiv = document.createElement(\"div\");\n"+
            "	content.appendChild(buttonDiv);\n"+
            "	buttonDiv.innerHTML = \"<INPUT align='left' class='testpage-invocation-button' type=button value=Invoke name=send onclick='sendMessage(\\\"\"+ url +\"\\\", \\\"\" + soapAction + \"\\\", \\\"\" + contentType + \"\\\")'>\";\n"+
            "	var responseDiv = document.createElement(\"div\");\n"+
            "	content.appendChild(responseDiv);\n"+
            "	responseDiv.innerHTML = \"<TEXTAREA class='testpage-invocation-textarea' name='responseText' id='testpage_soap_response' rows=15 cols=65></TEXTAREA>\";\n"+
            "}";

        // The library is printed before generateTestJs so that the constructors the generated
        // get_operation functions call appear earlier in the same script.
        writer.println(mddsLib);
        generateTestJs(port);
    }

    /**
     * Emits the declaration for one prototype and its setPart link to parentVar at position index,
     * then recurses into any children. The instanceof order matters: the Enumeration test precedes
     * the Atomic test and the Message test precedes the Complex test, so an object matching both
     * takes the more specific branch. Whatever matches no test falls to the final branch and is
     * cast to ArrayPrototype, which throws ClassCastException for any other type.
     */
    private void writePart(Prototype prototype, String partName, String parentVar, int index, boolean required, boolean nillable) {
        // Any Prototype
        if (prototype instanceof AnyPrototype) {
            String varName = getVarName();
            // No name argument is passed; the library's AnyPrototype constructor fixes its name to
            // "any", and its editor shows only a localized message instead of an input field.
            writer.println("    var " + varName + " = new AnyPrototype()");
            writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);
            // Enumeration Prototype
        } else if (prototype instanceof EnumerationPrototype) {
            EnumerationPrototype enumerationPrototype = (EnumerationPrototype)prototype;

            String arrayName = getVarName();
            // The allowed values are written into a separate array variable first, because the
            // EnumerationPrototype constructor takes the array as its third argument.
            writer.println("    var " + arrayName + " = [];");
            int numValues = enumerationPrototype.getNumValues();
            for (int i=0; i<numValues; i++) {
                // Each value is escaped for a double-quoted literal; the library's
                // EnumerationEditor later HTML-escapes it again when building the option list.
                writer.println("    " + arrayName + "[" + i + "] = \"" + escapeJs(enumerationPrototype.getValue(i)) + "\"");
            }
            String varName = getVarName();
            // The enumeration keeps the schema type string as returned, unlike the atomic branch,
            // which adds a prefix.
            writer.println("    var " + varName + " = new EnumerationPrototype( \"" + escapeJs(partName) + "\" , \"" + escapeJs(enumerationPrototype.getType()) + "\" , " + arrayName + ");");
            writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);

            // Atomic Prototype
        } else if (prototype instanceof AtomicPrototype) {
            AtomicPrototype atomicPrototype = (AtomicPrototype)prototype;
            String varName = getVarName();
            String type = atomicPrototype.getType();
            // The prefix is added here, so getType is expected to return a bare local type name.
            // Example: "int" becomes "xsd:int", which the editor shows as the part's type tag.
            type = "xsd:" + type;
            writer.println("    var " + varName + " = new AtomicPrototype( \"" +  escapeJs(partName) + "\" , \"" + escapeJs(type) + "\");");
            writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);

            // Message Prototype
        } else if (prototype instanceof MessagePrototype) {
            MessagePrototype messagePrototype = (MessagePrototype) prototype;
            String varName = getVarName();
            // A nested message is declared with only a name; no header list is passed, so it gets
            // no header editors.
            writer.println("    var " + varName + " = new MessagePrototype( \"" + escapeJs(partName) + "\" )");
            // This overload writes setPart without a nillable argument, so the generated
            // JavaScript stores undefined for nillable, which the editors treat as false.
            writeSetPartOnParent(parentVar, index, partName, varName, required);
            int numParts = messagePrototype.getNumParts();
            // Children of the nested message are linked to its own variable, not to the original
            // parent.
            for (int i = 0; i < numParts; i++) {
                writePart(messagePrototype.getPartPrototype(i), messagePrototype.getPartName(i), varName, i, messagePrototype.isPartRequired(i), messagePrototype.isPartNillable(i));
            }

            // ComplexPrototype
        } else if (prototype instanceof ComplexPrototype) {
            ComplexPrototype complexPrototype = (ComplexPrototype) prototype;
            // The QName identifies the complex type for recursion detection; a null QName never
            // counts toward the limit, so such types always expand.
            QName qName = complexPrototype.getQName();
            String varName = getVarName();

            // handle the recursive case
            if (isAtRecursionLimit(qName)) {
                // Always present here: the first sighting within this part took the else branch
                // and stored the name, and it was stored in the same generated function, so the
                // referenced variable is in scope.
                String origName = (String)varMap.get(qName);
                writer.println("    var " + varName + " = new WrappedPrototype( \"" +  escapeJs(partName) + "\", " + origName + " )" );
                writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);
                return;
            } else {
                // Records the first variable declared for this QName so later wrapped occurrences
                // can refer back to it.
                varMap.put(qName, varName);
            }
            // Declaration and parent link come before the children's lines, so each child's
            // setPart call refers to an already-declared variable.
            writer.println("    var " + varName + " = new ComplexPrototype( \"" +  escapeJs(partName) + "\" )");
            writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);

            // Only parts are walked; each child is linked to this complex variable using the
            // child's own index and flags.
            int numParts = complexPrototype.getNumParts();
            for (int i = 0; i < numParts; i++) {
                String childPartName = complexPrototype.getPartName(i);
                Prototype partPrototype = complexPrototype.getPartPrototype(i);
                writePart(partPrototype, childPartName, varName, i, complexPrototype.isPartRequired(i), complexPrototype.isPartNillable(i));
            }

            // ArrayPrototype
        } else {
            // Every remaining prototype is handled as an array: one ArrayPrototype variable, plus
            // a single element prototype emitted as its part.
            ArrayPrototype arrayPrototype = (ArrayPrototype) prototype;
            Prototype prot = arrayPrototype.getPrototype();
            String varName = getVarName();
            writer.println("    var " + varName + " = new ArrayPrototype( \"" + escapeJs(partName) + "\" )");
            writeSetPartOnParent(parentVar, index, partName, varName, required, nillable);
            // The element is written as part 0, named partName + "_array", marked required and not
            // nillable. Example: part "items" gives element part "items_array". The library's
            // ArrayPrototype.setPart keeps only the element prototype and ignores the name and
            // flags.
            writePart(prot, partName+"_array", varName, 0, true, false);
        }
    }
    /**
     * Four-value form of setPart, used only for nested messages; the flag is printed as the
     * literal true or false. When parentVar is null no link line is written.
     */
    private void writeSetPartOnParent(String parentVar, int index, String partName, String varName, boolean required) {
        String setRequired = "true";
        if (!required) setRequired = "false";
        if (parentVar != null) {
            writer.println("    " + parentVar + ".setPart(" + index + ", \"" + escapeJs(partName) + "\", " + varName +", " + setRequired +" );");
        }
    }
    /**
     * Full form of setPart, carrying both required and nillable as JavaScript boolean literals.
     * Editors use them to decide whether a part gets an enabling checkbox: a part that is optional
     * or nillable gets one. When parentVar is null no link line is written.
     */
    private void writeSetPartOnParent(String parentVar, int index, String partName, String varName, boolean required, boolean nillable) {
        String setRequired = "true";
        String setNillable = "true";
        if (!required) setRequired = "false";
        if (!nillable) setNillable = "false";
        if (parentVar != null) {
            writer.println("    " + parentVar + ".setPart(" + index + ", \"" + escapeJs(partName) + "\", " + varName +", " + setRequired + ", " + setNillable + " );");
        }
    }
    /**
     * Counts sightings of a complex type within the current top-level part and reports whether it
     * should now be wrapped instead of expanded. It depends on recursionMap having been created by
     * generateTestJs before any writePart call.
     */
    private boolean isAtRecursionLimit(QName name) {
        if (name == null) {
            return false;
        }
        // The key joins namespace and local name, e.g. "{urn:x}Node", so types with the same local
        // name in different namespaces are counted separately.
        String key = "{" + name.getNamespaceURI() + "}" + name.getLocalPart();
        // Trace: the first call for a key stores 1 and returns false; the next call reads 1, which
        // meets the count >= 1 test, and returns true. A type is therefore expanded exactly once
        // per part.
        if (recursionMap.containsKey(key)) {
            int count = ((Integer)recursionMap.get(key)).intValue();
            if (count >= 1) {
                return true;
            } else {
                count++;
                recursionMap.put(key, new Integer(count));
            }
        } else {
            recursionMap.put(key, new Integer(1));
        }
        return false;
    }
    /**
     * varIndex is never reset, so names such as var1, var2 and so on stay unique across all
     * operations, and across repeated calls on the same generator instance.
     */
    private String getVarName() {
        varIndex++;
        return "var" + varIndex;
    }

    private static String escapeJs(String value) {
        // String.valueOf turns a null argument into the text "null", so a missing name or type is
        // emitted as that word rather than failing.
        String text = String.valueOf(value);
        // Sixteen extra characters of capacity allow for a few escapes before the buffer has to
        // grow.
        StringBuffer buf = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                buf.append("\\\\");
            } else if (c == '"') {
                buf.append("\\\"");
            } else if (c == '\'') {
                buf.append("\\'");
            } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                buf.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buf.append('0');
                }
                buf.append(hex);
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

}
