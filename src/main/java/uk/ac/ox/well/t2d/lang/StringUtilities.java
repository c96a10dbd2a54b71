package uk.ac.ox.well.t2d.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * Text helpers shared by the indexes and the parsers.
 */
public class StringUtilities {

	public static boolean isNullOrEmpty(String str) {
		return null == str || str.isEmpty();
	}

	/**
	 * Joins the values with commas, in the set's order, e.g. {1,5,9} gives "1,5,9".
	 */
	public static String format(SortedSet<Long> values) {
		StringBuilder sb = new StringBuilder();

		for (Long l : values) {
			if (sb.length() > 0)
				sb.append(",");
			sb.append(l);
		}

		return sb.toString();
	}

	/**
	 * The reverse of format: "1,5,9" gives ["1","5","9"], and empty text gives an empty list.
	 */
	public static List<String> splitCommaSeparated(String str) {
		List<String> list = new ArrayList<String>();

		if (isNullOrEmpty(str))
			return list;

		for (String s : str.split(","))
			list.add(s);

		return list;
	}
}
