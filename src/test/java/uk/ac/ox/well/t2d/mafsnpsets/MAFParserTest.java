/*
 * Runs MAFParser's main on a SNP list and a PLINK missingness report, then checks the per-SNP
 * output and the thinned file written beside it.
 */
package uk.ac.ox.well.t2d.mafsnpsets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MAFParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainWritesListedMissingnessAndEveryTenthSortedValue() throws Exception {
		List<String> snps = new ArrayList<String>();
		List<String> lmiss = new ArrayList<String>(Arrays.asList(" CHR   SNP   N_MISS   N_GENO   F_MISS"));
		List<String> expected = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			snps.add("rs" + i);
			// F_MISS is 0.(13-i) padded to two digits, so rs1 gets 0.12 and rs12 gets 0.01.
			lmiss.add(String.format("   1  %5s  %7d      100   0.%02d", "rs" + i, i, 13 - i));
			expected.add("rs" + i + "\t0." + String.format("%02d", 13 - i));
		}
		// rs99 is not in the SNP list and is absent from the expected output.
		lmiss.add("   1   rs99       50      100   0.5");
		File snpFile = tmp.newFile("snps.txt");
		File lmissFile = tmp.newFile("x.lmiss");
		Files.write(snpFile.toPath(), snps);
		Files.write(lmissFile.toPath(), lmiss);
		File out = new File(tmp.getRoot(), "out.txt");

		MAFParser.main(new String[]{snpFile.getPath(), lmissFile.getPath(), out.getPath()});

		assertEquals(expected, Files.readAllLines(out.toPath()));
		// The twelve listed values sorted ascending run from 0.01 to 0.12; the thinned file holds
		// the first and the eleventh, 0.01 and 0.11.
		assertEquals(Arrays.asList("0.01", "0.11"), Files.readAllLines(new File(out.getPath() + ".thinned").toPath()));
	}
}
