/*
 * Finds, for each position read from a comma-separated file, a containing range among loaded
 * chromosomal ranges. It writes one tab-separated line per match: the position's three columns,
 * then the range's chromosome, start and stop. Positions with no range are skipped. setRanges,
 * setPositions and setOutputFile must all be called before run.
 */
package uk.ac.ox.well.t2d.chrpos;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.ac.ox.well.t2d.parser.ColumnLoader;
import uk.ac.ox.well.t2d.types.ChromosomalRange;
import uk.ac.ox.well.t2d.types.ChromosomalRangeSet;

public class RangeFinder implements Runnable {
	ChromosomalRangeSet chromRangeSet = new ChromosomalRangeSet();
	List<String[]> positions;
	File outputFile;

	public void setRanges(File f) throws Exception {
		ColumnLoader cl = new ColumnLoader(new int[]{0,1,2});

		List<String[]> ranges = cl.toArrayList(f);

		Set<ChromosomalRange> crSet = new HashSet<ChromosomalRange>();

		for (String[] sa : ranges) {
			ChromosomalRange cr = new ChromosomalRange(sa[0], sa[1], sa[2]);
			crSet.add(cr);
		}

		chromRangeSet.addAll(crSet);
	}

	public void setPositions(File f) throws Exception {
		ColumnLoader cl = new ColumnLoader(new int[]{0, 1, 2});

		cl.setFromSeparator(',');

		positions = cl.toArrayList(f);
	}

	public void setOutputFile(File f) {
		this.outputFile =f;
	}

	public void run() {
		try {
			runIt();
		} catch (RuntimeException re) {
			throw re;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void runIt() throws Exception {
		PrintWriter pw = new PrintWriter(new FileWriter(outputFile));

		try {
			for (String[] sa : positions) {
				// The second column must parse as a long, or NumberFormatException ends the run;
				// the finally block still closes the writer.
				ChromosomalRange cp = chromRangeSet.getRange(sa[0], Long.parseLong(sa[1]));

				if (null != cp) {
					pw.print(sa[0]);
					pw.print("\t");
					pw.print(sa[1]);
					pw.print("\t");
					pw.print(sa[2]);
					pw.print("\t");
					pw.print(cp.getChromosome());
					pw.print("\t");
					pw.print(cp.getStart());
					pw.print("\t");
					pw.print(cp.getStop());
					pw.println();
				}
			}
		} finally {
			pw.close();
		}
	}
}
