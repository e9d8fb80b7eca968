/*
 * Reads an XML element back into a value through the converter of this library whose type
 * matches.
 */
package kd.fi.ai.convert.core;

public class UnmarshallingContext {

    /**
     * Finds the converter of the given type and returns the object it reads from source.
     */
    public Object unmarshall(String type, Object source) {
        return MarshallingContext.converter(type).unmarshal(source, this);
    }
}
