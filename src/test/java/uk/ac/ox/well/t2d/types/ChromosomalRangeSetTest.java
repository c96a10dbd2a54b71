/*
 * Checks that equal ranges collapse to one entry, and that getRange includes both ends but matches
 * only its own chromosome.
 */
package uk.ac.ox.well.t2d.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ChromosomalRangeSetTest {
	@Test
	public void getRangeIncludesBothEndsOnItsChromosomeOnly() {
		ChromosomalRange r = new ChromosomalRange("7", "100", "200");
		ChromosomalRangeSet set = new ChromosomalRangeSet();
		set.addAll(Arrays.asList(r, new ChromosomalRange("7", "100", "200")));

		assertEquals(1, set.size());
		assertEquals(r, set.getRange("7", 100));
		assertEquals(r, set.getRange("7", 200));
		// 201 is one past stop, and chromosome 8 has no range at all.
		assertNull(set.getRange("7", 201));
		assertNull(set.getRange("8", 150));
	}
}
