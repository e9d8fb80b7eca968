/*
 * Base of every converter: marshal starts a new root element named by the field, the subclass
 * adds its children under root, and unmarshal reads such an element back into an object.
 */
package kd.fi.ai.convert.impl;

import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;

public abstract class AbstractConverter {

    protected Element root;

    /**
     * Creates the root element named by field, keeps it in root and returns it.
     */
    public Object marshal(final String field, Object source, final MarshallingContext context) {
        root = new Element(field);
        return root;
    }

    public abstract Object unmarshal(Object source, final UnmarshallingContext context);

    /**
     * The type key by which the contexts find this converter.
     */
    public abstract String getType();

    protected void addChild(Element parent, String name, String value) {
        parent.addContent(new Element(name).setText(value));
    }

    protected void addChild(Element parent, String name, int value) {
        addChild(parent, name, String.valueOf(value));
    }

    /**
     * A flag is written as "1" for true and "0" for false.
     */
    protected void addChild(Element parent, String name, boolean value) {
        addChild(parent, name, value ? "1" : "0");
    }

    protected void addChild(Element parent, Element child) {
        parent.addContent(child);
    }

    protected String getElementText(Element element) {
        return element == null ? null : element.getText();
    }
}
