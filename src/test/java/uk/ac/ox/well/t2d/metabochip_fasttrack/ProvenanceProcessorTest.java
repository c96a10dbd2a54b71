/*
 * Checks that ProvenanceProcessor rewrites a tab-separated SNP table with renamed header cells,
 * upper-cased DIAGRAM and CONTROL_SET flags, and an IS_DIABETES_HIT column appended to each row.
 */
package uk.ac.ox.well.t2d.metabochip_fasttrack;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProvenanceProcessorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesHeaderThenRowsWithDiabetesHitFlag() throws Exception {
		File in = tmp.newFile("in.tsv");
		Files.write(in.toPath(), Arrays.asList(
				"SNPs\tDIAGRAM\tCONTROL_SET\tKNOWNT2D\tKNOWNT1D\tt2drep-excluded-hitr2\tt2drep-excluded-hit1Mb\tProxies",
				"rs1\ty\tn\ty\t\t\t\t",
				"rs2\tn\ty\tN\tN\tN\tN\tinclude",
				"rs3\tn\tn\t\t\t\t\tExclude"));
		File out = new File(tmp.getRoot(), "out.tsv");

		ProvenanceProcessor pp = new ProvenanceProcessor();
		pp.setInFile(in);
		pp.setOutFile(out);
		pp.run();

		// Other cells pass through unchanged, even rs1's lower-case y under KNOWNT2D; rs1 and rs3
		// are expected as hits, and rs2, all N with Proxies include, is not.
		assertEquals(Arrays.asList(
				"SNP\tIS_DIAGRAM\tIS_CONTROL\tKNOWNT2D\tKNOWNT1D\tt2drep-excluded-hitr2\tt2drep-excluded-hit1Mb\tProxies\tIS_DIABETES_HIT",
				"rs1\tY\tN\ty\t\t\t\t\tY",
				"rs2\tN\tY\tN\tN\tN\tN\tinclude\tN",
				"rs3\tN\tN\t\t\t\t\tExclude\tY"), Files.readAllLines(out.toPath()));
	}
}
