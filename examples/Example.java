import java.io.File;
import java.util.Iterator;

import uk.ac.ox.well.t2d.chrpos.RangeFinder;
import uk.ac.ox.well.t2d.metabochip_fasttrack.ProvenanceProcessor;
import uk.ac.ox.well.t2d.tables.IndexedFileTable;
import uk.ac.ox.well.t2d.tables.NoSuchColumnException;
import uk.ac.ox.well.t2d.tables.RandomAccessRow;
import uk.ac.ox.well.t2d.tables.ValueIndex;

/**
 * Sets up and runs the library classes that have no start of their own. From the project's root,
 * after the build:
 *
 *   java -cp "target/classes:target/lib/*" examples/Example.java rangefinder RANGES POSITIONS OUT
 *   java -cp "target/classes:target/lib/*" examples/Example.java provenance IN OUT
 *   java -cp "target/classes:target/lib/*" examples/Example.java table TABLE COLUMN VALUE
 */
public class Example {
	public static void main(String[] args) throws Exception {
		switch (args[0]) {
		case "rangefinder":
			RangeFinder rf = new RangeFinder();
			rf.setRanges(new File(args[1]));
			rf.setPositions(new File(args[2]));
			rf.setOutputFile(new File(args[3]));
			rf.run();
			break;
		case "provenance":
			ProvenanceProcessor pp = new ProvenanceProcessor();
			pp.setInFile(new File(args[1]));
			pp.setOutFile(new File(args[2]));
			pp.run();
			break;
		case "table":
			table(args[1], args[2], args[3]);
			break;
		default:
			throw new Exception("Expecting rangefinder, provenance or table");
		}
	}

	/**
	 * The index is stored beside the table as TABLE.COLUMN.index, so later runs load it.
	 */
	static void table(String tableFile, String column, String value) throws Exception {
		ValueIndex index = new ValueIndex() {
			public String getValue(RandomAccessRow data) {
				return data.getCell(column);
			}
		};
		index.setFile(new File(tableFile + "." + column + ".index"));

		IndexedFileTable table = new IndexedFileTable();
		table.setFile(new File(tableFile));
		table.addIndex(index);
		table.initialize();

		Iterator<RandomAccessRow> it = table.getEntries(index.getPositions(value));
		while (it.hasNext()) {
			RandomAccessRow row = it.next();
			StringBuilder sb = new StringBuilder();
			try {
				for (int i = 0; ; i++) {
					String cell = row.getCell(i);
					sb.append(0 == i ? "" : "\t").append(cell);
				}
			} catch (NoSuchColumnException end) {
				System.out.println(sb);
			}
		}

		table.close();
	}
}
