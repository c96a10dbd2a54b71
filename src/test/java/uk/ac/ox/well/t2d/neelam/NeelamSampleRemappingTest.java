/*
 * Feeds sample ids to transform and checks the six tab-separated columns it writes for each one,
 * using tables bundled with the class.
 */
package uk.ac.ox.well.t2d.neelam;

import static org.junit.Assert.assertEquals;

import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class NeelamSampleRemappingTest {
	@Test
	public void transformWritesFamLinesFromTheBundledTables() throws Exception {
		String in = "SLDCS0001 x 0 0 0 -9\nSLDCS0002\nSLDCS0003\nSLDCS0009\nSLYDS0002 y\nSLYDS0099\n";
		StringWriter out = new StringWriter();

		new NeelamSampleRemapping().transform(new LineNumberReader(new StringReader(in)), new PrintWriter(out));

		String sep = System.lineSeparator();
		// SLDCS0001 to SLDCS0003 come out renamed, SLDCS0009 and both SLYDS ids keep their names,
		// and the words after the id on the first and fifth input lines never reach the output.
		assertEquals("SL0001\tSL0001\t0\t0\t1\t2" + sep
				+ "SL0002\tSL0002\t0\t0\t2\t1" + sep
				+ "SL0003\tSL0003\t0\t0\t-9\t2" + sep
				+ "SLDCS0009\tSLDCS0009\t0\t0\t-9\t-9" + sep
				+ "SLYDS0002\tSLYDS0002\t0\t0\t2\t2" + sep
				+ "SLYDS0099\tSLYDS0099\t0\t0\t-9\t2" + sep, out.toString());
	}
}
