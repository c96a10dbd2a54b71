/*
 * Tests that GenFileParser reads a sample subset and a sample file and rewrites a gzipped GEN file
 * keeping only the subset's probability triples, then runs two other main methods with their
 * printed output captured.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenFileParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keepsSnpColumnsAndListedSamplesInSubsetOrder() throws Exception {
		File gen = tmp.newFile("test-chr1.gen.gz");
		try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(gen))) {
			// Each row has five leading cells, then three probabilities per sample in the sample
			// file's order: F1, F2, F3.
			gz.write("c1 rs1 100 A G 1 0 0 0 1 0 0 0 1\nc1 rs2 200 C T 0.9 0.1 0 0.2 0.8 0 0 0.3 0.7\n"
					.getBytes(StandardCharsets.UTF_8));
		}
		File sample = tmp.newFile("s.sample");
		Files.write(sample.toPath(), Arrays.asList("ID_1 ID_2 missing", "0 0 0", "F1 I1 0", "F2 I2 0", "F3 I3 0"));
		File subset = tmp.newFile("subset.txt");
		// The subset lists F3 before F1, so for rs1 the expected output has F3's 0 0 1 first, then
		// F1's 1 0 0, and F2 is dropped.
		Files.write(subset.toPath(), Arrays.asList("F3 I3", "F1 I1"));

		LinkedHashSet<String> ids = GenFileParser.captureSampleSubset(subset);
		Map<String, Integer> indices = GenFileParser.captureSampleIndices(ids, sample);
		File out = GenFileParser.getOutputFile(gen);
		try {
			GenFileParser.processDataFile(ids, indices, gen);
			List<String> lines = Files.readAllLines(out.toPath());
			// The output is read back as plain text lines, and each expected line ends in a space.
			assertEquals(Arrays.asList("c1 rs1 100 A G 0 0 1 1 0 0 ", "c1 rs2 200 C T 0 0.3 0.7 0.9 0.1 0 "), lines);
		} finally {
			out.delete();
		}
	}

	@Test
	public void freakyDateAndArrayCastingTestRun() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if a main throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			FreakyDate.main(new String[0]);
			ArrayCastingTest.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertTrue(bytes.toString().trim().endsWith("2009"));
	}
}
