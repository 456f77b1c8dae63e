/*
 * Holds four regular expressions and checks a whole string against each with String.matches.
 */
package com.miriria.repast.utils;

public class RegExUtil {
	/**
	 * Only matches negative numbers; matches() needs the whole string to match.
	 */
	public final static String Negative_Integer_RegEx="-\\d+";
	/**
	 * Digits only, with no sign. "007" matches, while "" and "+7" do not.
	 */
	public final static String Positive_Integer_RegEx="\\d+";
	/**
	 * Eleven digits: 1, then one of 3–9, then nine more digits. The anchors change nothing because
	 * matches already needs the whole string.
	 */
	public final static String Mobile_RegEx="^1[3456789]\\d\\d{4}\\d{4}$";
	/**
	 * Exactly five digits, so "01234" passes and "1234" fails.
	 */
	public final static String Company_Code_RegEx="^\\d{5}$";

	public static boolean isNegative(String value)
	{
		// A null value throws NullPointerException in each of these checks.
		return value.matches(Negative_Integer_RegEx);
	}
	public static boolean isInteger(String value)
	{
		return value.matches(Positive_Integer_RegEx);
	}
	public static boolean isMobile(String value){
		return value.matches(Mobile_RegEx);
	}
	public static boolean isCompanyCode(String value){
		return value.matches(Company_Code_RegEx);
	}
}
