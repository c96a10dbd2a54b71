/*
 * Checks that IndexedFileTable finds rows through a ValueIndex on the gene column, and that a
 * second open loads the stored index file instead of calling getValue again.
 */
package uk.ac.ox.well.t2d.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexedFileTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The index file goes beside the table and is attached before initialize is called.
	 */
	IndexedFileTable open(File table, ValueIndex index) throws Exception {
		index.setFile(new File(table.getPath() + ".gene.index"));
		IndexedFileTable t = new IndexedFileTable();
		t.setFile(table);
		t.addIndex(index);
		t.initialize();
		return t;
	}

	static class GeneIndex extends ValueIndex {
		/**
		 * Counts getValue calls, so the test can tell a rebuilt index from a loaded one.
		 */
		int indexed = 0;

		public String getValue(RandomAccessRow data) {
			indexed++;
			return data.getCell("gene");
		}
	}

	List<String> ids(IndexedFileTable t, ValueIndex index, String value) {
		List<String> ids = new ArrayList<String>();
		Iterator<RandomAccessRow> it = t.getEntries(index.getPositions(value));
		while (it.hasNext())
			ids.add(it.next().getCell("id"));
		return ids;
	}

	@Test
	public void findsRowsByValueAndReusesTheStoredIndex() throws Exception {
		File table = tmp.newFile("t.tsv");
		// The header row names the columns that getCell looks up by label.
		Files.write(table.toPath(), Arrays.asList("id\tgene", "rs1\tTCF7L2", "rs2\tKCNJ11", "rs3\tTCF7L2"));

		GeneIndex first = new GeneIndex();
		IndexedFileTable t = open(table, first);
		assertEquals(Arrays.asList("rs1", "rs3"), ids(t, first, "TCF7L2"));
		// A value with no rows gives an empty iteration, not an error.
		assertTrue(ids(t, first, "PPARG").isEmpty());
		t.close();
		assertTrue(new File(table.getPath() + ".gene.index").exists());

		GeneIndex second = new GeneIndex();
		t = open(table, second);
		// There are no getValue calls on the second open, yet KCNJ11 still finds rs2, so the file
		// written at close must supply it.
		assertEquals(0, second.indexed);
		assertEquals(Arrays.asList("rs2"), ids(t, second, "KCNJ11"));
		t.close();
	}
}
