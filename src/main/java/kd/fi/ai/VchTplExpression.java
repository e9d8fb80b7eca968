/*
 * The filter set of a fixed cash-flow item. The converters call none of its members: they only
 * carry it as JSON, so it holds none yet.
 */
package kd.fi.ai;

public class VchTplExpression {
}
