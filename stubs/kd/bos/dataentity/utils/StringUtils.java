/*
 * Stand-in for the host platform's StringUtils: the two string checks the converters call.
 */
package kd.bos.dataentity.utils;

public class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.isBlank();
    }
}
