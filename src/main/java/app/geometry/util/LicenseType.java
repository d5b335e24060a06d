/*
 * Two constants; the ALL array holds Evaluation, Licensed, Evaluation.
 */
package app.geometry.util;

public enum LicenseType {
	Evaluation, Licensed;
	static LicenseType[] ALL = new LicenseType[] { Evaluation, Licensed, Evaluation };

}
