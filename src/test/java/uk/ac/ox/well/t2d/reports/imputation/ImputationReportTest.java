/*
 * Builds a small input tree of images and metadata, runs ProjectManager, and checks the per-cohort
 * and cross-cohort HTML it writes, then tests DirectoryManager's patterns and grouping and
 * ChrComparator's order directly.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImputationReportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Path write(Path dir, String name, String content) throws Exception {
		return Files.write(dir.resolve(name), content.getBytes("UTF-8"));
	}

	/**
	 * Uses the platform's default charset, which gives the same bytes as write's UTF-8 for these
	 * ASCII contents; images are expected to be embedded as Base64 of their file bytes.
	 */
	String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	@Test
	public void writesPerCohortAndCrossCohortReports() throws Exception {
		Path in = tmp.newFolder("in").toPath();
		// Cohort files sit in a subdirectory, while the cross-cohort summary image sits at the top
		// of the input.
		Path sub = Files.createDirectory(in.resolve("C.v1"));
		write(in, "All-Cohort-Info-Summary.png", "summary-png");
		write(sub, "AF-C.chr7.png", "af-c-7");
		write(sub, "AF-1.C.chr7.png", "af-1c-7");
		write(sub, "AF-C.GW.png", "af-c-gw");
		write(sub, "Meta-C.txt", "Imputed\tHRC-r1.1\n");
		Path out = tmp.getRoot().toPath().resolve("out");

		ProjectManager pm = new ProjectManager();
		pm.setProjectLabel("DIAMANTE");
		pm.setInputDirectory(in.toString());
		pm.setOutputDirectory(out.toString());
		pm.run();

		String c = new String(Files.readAllBytes(out.resolve("C.html")), "UTF-8");
		assertTrue(c.contains("<h1>C</h1>"));
		assertTrue(c.contains("HRC-r1.1"));
		assertTrue(c.contains(b64("af-c-7")));
		assertTrue(c.contains(b64("af-c-gw")));
		// AF-1.C files form their own report, 1.C, separate from C's.
		String c1 = new String(Files.readAllBytes(out.resolve("1.C.html")), "UTF-8");
		assertTrue(c1.contains("<h1>1.C</h1>"));
		assertTrue(c1.contains(b64("af-1c-7")));
		String cross = new String(Files.readAllBytes(out.resolve("CrossCohortReport.html")), "UTF-8");
		assertTrue(cross.contains(b64("summary-png")));
		assertTrue(cross.contains(b64("af-c-7")) && cross.contains(b64("af-1c-7")));
		// The cross-cohort table lists 1.C before C, and a row with no images for either cohort
		// still gets one empty cell per cohort.
		assertTrue(cross.contains("<th>1.C</th><th>C</th>"));
		assertTrue(cross.contains("<tr><th>Manhattan.Info</th><td></td><td></td></tr>"));
	}

	@Test
	public void directoryManagerPatternsGroupsAndKeys() throws Exception {
		Matcher m = DirectoryManager.CHR_PATTERN.matcher("AF-C.chr7.png");
		assertTrue(m.matches());
		// Group 1 holds the chromosome number, and a genome-wide name needs its own pattern.
		assertEquals("7", m.group(1));
		assertFalse(DirectoryManager.CHR_PATTERN.matcher("AF-C.GW.png").matches());
		assertTrue(DirectoryManager.GENOME_WIDE_PATTERN.matcher("AF-C.GW.png").matches());

		Path dir = tmp.newFolder("grp").toPath();
		List<String> names = Arrays.asList("AF-C.chr7.png", "AF-1.C.chr7.png", "AF-2.C.chr8.png", "AF-4.C.chr9.png", "AF-C2.chr7.png");
		DirectoryManager dm = new DirectoryManager();
		for (String n : names)
			dm.files.add(write(dir, n, n));
		dm.setLabel("C");
		dm.partitionStudies();
		// 3.C is absent, so 4.C is never probed; C2 is not C.
		assertEquals(Arrays.asList("1.C", "2.C", "C"), new ArrayList<String>(dm.filegroups.keySet()));
		assertEquals(1, dm.filegroups.get("C").size());

		Map<String, Object> objs = dm.loadObjectData(Arrays.asList(dir.resolve("AF-1.C.chr7.png")));
		// AF-1.C.chr7.png is keyed as AF.png.
		assertEquals(b64("AF-1.C.chr7.png"), objs.get("AF.png"));
	}

	@Test
	public void chrComparatorOrdersNumericallyWithSexChromosomesLast() {
		List<String> chrs = new ArrayList<String>(Arrays.asList("X", "chr10", "2", "MT", "chrY", "1"));
		chrs.sort(new ChrComparator());
		// Numbers compare as numbers with or without a chr prefix, so 2 sorts before chr10, and X,
		// Y and MT follow in that order.
		assertEquals(Arrays.asList("1", "2", "chr10", "X", "chrY", "MT"), chrs);
	}
}
