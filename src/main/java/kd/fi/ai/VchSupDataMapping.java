/*
 * One factor row of a template's supplementary base-data mapping; its members are those of a
 * main factor row.
 */
package kd.fi.ai;

public class VchSupDataMapping extends VchMainDataMapping {
}
