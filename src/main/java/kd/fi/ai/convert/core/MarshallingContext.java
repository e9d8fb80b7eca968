/*
 * Turns a value into its XML element through the converter of this library whose type matches.
 */
package kd.fi.ai.convert.core;

import java.util.ServiceLoader;

import kd.fi.ai.convert.impl.AbstractConverter;

public class MarshallingContext {

    /**
     * Finds the converter of the given type, a fresh instance for each call, and returns the
     * element it builds for value under a root named by field.
     */
    public Object marshall(String field, String type, Object value) {
        for (AbstractConverter converter : ServiceLoader.load(AbstractConverter.class)) {
            if (converter.getType().equals(type)) {
                return converter.marshal(field, value, this);
            }
        }
        throw new IllegalArgumentException("No converter of type " + type);
    }
}
