/*
 * Checks that RangeFinder keeps only positions inside a range on the same chromosome and writes
 * each one with its range.
 */
package uk.ac.ox.well.t2d.chrpos;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RangeFinderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesPositionsThatFallInARange() throws Exception {
		File ranges = tmp.newFile("ranges.tsv");
		Files.write(ranges.toPath(), Arrays.asList("7\t100\t200", "10\t5000\t6000"));
		File positions = tmp.newFile("positions.csv");
		// rsB lies one past stop 200, and rsC's chromosome 10 range starts at 5000, so only rsA
		// matches; its output line is the position's cells followed by the range's, joined by
		// tabs.
		Files.write(positions.toPath(), Arrays.asList("7,150,rsA", "7,201,rsB", "10,150,rsC"));
		File out = new File(tmp.getRoot(), "out.txt");

		RangeFinder rf = new RangeFinder();
		rf.setRanges(ranges);
		rf.setPositions(positions);
		rf.setOutputFile(out);
		rf.run();

		assertEquals(Arrays.asList("7\t150\trsA\t7\t100\t200"), Files.readAllLines(out.toPath()));
	}
}
