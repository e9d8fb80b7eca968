/*
 * Converts a flag to and from an element whose text is "1" for true and "0" for false.
 */
package kd.fi.ai.convert.impl;

import kd.fi.ai.convert.core.MarshallingContext;
import kd.fi.ai.convert.core.UnmarshallingContext;

import org.jdom.Element;

public class BooleanConverter extends AbstractConverter {

    @Override
    public Object marshal(final String field, Object source, final MarshallingContext context) {
        super.marshal(field, source, context);
        root.setText(Boolean.TRUE.equals(source) ? "1" : "0");
        return root;
    }

    /**
     * Only the text "1" is true; any other text, or a null element, gives false.
     */
    @Override
    public Object unmarshal(Object source, final UnmarshallingContext context) {
        return Boolean.valueOf("1".equals(getElementText((Element)source)));
    }

    @Override
    public String getType() {
        return "boolean";
    }
}
