package oracle.j2ee.ws.template;

import org.w3c.dom.Element;

/**
 * Document style form of the statefull web service test: each method takes
 * the request body's element and answers with an element named after the
 * method with <code>Response</code>, in the request's namespace.
 */
public class StatefullDocTestImpl
{
    /**
     * One counter per instance: count answers 0, 1, 2 and so on.
     */
    int count = 0;

    public Element count(Element request)
    {
        return answer(request, "countResponse", String.valueOf(count++));
    }

    public Element helloWorld(Element request)
    {
        return answer(request, "helloWorldResponse", "hello world, " + request.getTextContent());
    }

    private static Element answer(Element request, String name, String text)
    {
        // Reusing the request's prefix and namespace turns <t:count> into <t:countResponse>; a
        // request without prefix gets an unprefixed name.
        String prefix = request.getPrefix();
        Element answer = request.getOwnerDocument().createElementNS(request.getNamespaceURI(),
                                                                     prefix == null ? name : prefix + ":" + name);
        answer.appendChild(request.getOwnerDocument().createTextNode(text));
        return answer;
    }
}
