/*
 * Exercises the parser chain from lines through the PLINK adaptor and cells to labelled maps,
 * along with the stop-on-false rule and ColumnLoader's column picking.
 */
package uk.ac.ox.well.t2d.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.ox.well.t2d.plink.PlinkReportAdaptor;

public class ParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void plinkReportGivesLabelledRecordsNumberedByLine() throws Exception {
		File lmiss = tmp.newFile("x.lmiss");
		Files.write(lmiss.toPath(), Arrays.asList(" CHR   SNP  F_MISS", "   1   rs1    0.25", "   2   rs2"));
		List<Integer> numbers = new ArrayList<Integer>();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		new LineByLineParser(new PlinkReportAdaptor(new CellByCellParser(new LabelledCellHandler((n, m) -> {
			numbers.add(n);
			rows.add(m);
			return true;
		})))).parse(lmiss);

		assertEquals(Arrays.asList(2, 3), numbers);
		assertEquals("rs1", rows.get(0).get("SNP"));
		assertEquals("0.25", rows.get(0).get("F_MISS"));
		// The rs2 row has only two cells, so F_MISS, the third label, has no entry in its map.
		assertFalse(rows.get(1).containsKey("F_MISS"));
	}

	@Test
	public void cellByCellKeepsEmptyCellsAndStopsOnFalse() throws Exception {
		File f = tmp.newFile("t.tsv");
		// The double tab on the first line gives an empty middle cell, which is still handed to
		// the handler.
		Files.write(f.toPath(), Arrays.asList("a\t\tc", "stop", "never"));
		List<String> seen = new ArrayList<String>();

		new LineByLineParser(new CellByCellParser(new CellHandler() {
			public boolean startRecord(int lineNumber) { return true; }
			public boolean handleCell(int lineNumber, int cellIndex, CharSequence cellData) {
				seen.add(lineNumber + ":" + cellIndex + ":" + cellData);
				return !"stop".contentEquals(cellData);
			}
			public boolean endRecord(int lineNumber) { return true; }
		})).parse(f);

		assertEquals(Arrays.asList("1:0:a", "1:1:", "1:2:c", "2:0:stop"), seen);
	}

	@Test
	public void columnLoaderPicksColumnsInOrderWithItsSeparator() throws Exception {
		ColumnLoader cl = new ColumnLoader(new int[]{2, 0});
		cl.setFromSeparator(',');

		List<String[]> rows = cl.toArrayList(new StringReader("a,b,c\nd,e,f\n"));

		assertEquals(2, rows.size());
		// Columns {2, 0} give the third cell and then the first, so a,b,c becomes [c, a].
		assertArrayEquals(new String[]{"c", "a"}, rows.get(0));
		assertArrayEquals(new String[]{"f", "d"}, rows.get(1));
	}
}
