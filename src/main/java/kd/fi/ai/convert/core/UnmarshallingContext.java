/*
 * Reads an XML element back into a value through the converter of this library whose type
 * matches.
 */
package kd.fi.ai.convert.core;

import java.util.ServiceLoader;

import kd.fi.ai.convert.impl.AbstractConverter;

public class UnmarshallingContext {

    /**
     * Finds the converter of the given type, a fresh instance for each call, and returns the
     * object it reads from source.
     */
    public Object unmarshall(String type, Object source) {
        for (AbstractConverter converter : ServiceLoader.load(AbstractConverter.class)) {
            if (converter.getType().equals(type)) {
                return converter.unmarshal(source, this);
            }
        }
        throw new IllegalArgumentException("No converter of type " + type);
    }
}
