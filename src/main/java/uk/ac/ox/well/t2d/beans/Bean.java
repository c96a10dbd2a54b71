package uk.ac.ox.well.t2d.beans;

import uk.ac.ox.well.t2d.lang.StringUtilities;

/**
 * Base class for the tools' beans.
 */
public class Bean {

	protected boolean isNullOrEmpty(String str) {
		return StringUtilities.isNullOrEmpty(str);
	}
}
