package uk.ac.ox.well.t2d.types;

import java.util.HashSet;

/**
 * A set of ranges that can be searched by chromosome and position.
 */
public class ChromosomalRangeSet extends HashSet<ChromosomalRange> {

	/**
	 * A range on that chromosome that holds the position, both ends included, or null when none
	 * does. Where several do, which one is returned is not fixed.
	 */
	public ChromosomalRange getRange(String chromosome, long position) {
		for (ChromosomalRange cr : this) {
			if (cr.getChromosome().equals(chromosome) && cr.getStart() <= position && position <= cr.getStop())
				return cr;
		}

		return null;
	}
}
