/*
 * Turns a value into its XML element through the converter of this library whose type matches.
 */
package kd.fi.ai.convert.core;

import java.util.ServiceLoader;

import kd.fi.ai.convert.impl.AbstractConverter;

public class MarshallingContext {

    /**
     * Finds the converter of the given type and returns the element it builds for value under a
     * root named by field.
     */
    public Object marshall(String field, String type, Object value) {
        return converter(type).marshal(field, value, this);
    }

    /**
     * A fresh instance of the converter, among those listed as services of AbstractConverter,
     * whose getType() equals type.
     */
    static AbstractConverter converter(String type) {
        for (AbstractConverter converter : ServiceLoader.load(AbstractConverter.class)) {
            if (converter.getType().equals(type)) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter of type " + type);
    }
}
