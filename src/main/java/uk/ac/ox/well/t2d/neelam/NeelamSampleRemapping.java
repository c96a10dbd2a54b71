/*
 * Reads sample ids from a fam-style input and writes each back as a six-column tab-separated line:
 * id, id, two zero parent fields, sex and case/control status. The constructor must run first,
 * because it loads the SLYDS and SLDCS phenotype tables from classpath resources next to this
 * class. transform then reads line by line and hands the first token to write(String,
 * PrintWriter). That method picks a lookup table by whether the id starts with "SLDCS" and recodes
 * the values. The four-argument write prints the line, coding any missing value as -9.
 */
package uk.ac.ox.well.t2d.neelam;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import uk.ac.ox.well.t2d.beans.Bean;
import uk.ac.ox.well.t2d.parser.ColumnLoader;
import uk.ac.ox.well.t2d.parser.LabelledMapLoader;

public class NeelamSampleRemapping extends Bean {
	Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * Counts SLDCS samples recoded as cases over every write call on this instance; it is never
	 * reset.
	 */
	int sldcsCases = 0;
	Map<String, String[]> sldcsPhenos;
	Map<String, List<String>> slydsPhenos;

	public NeelamSampleRemapping() throws Exception {

		// write reads element 0 of each SLYDS list as the sex value, so the requested column must
		// stay first in this array.
		LabelledMapLoader slydsLoader = new LabelledMapLoader("Study Identification No", new String[]{"Sex of the patient", });
		// The resource name resolves relative to this class's package, and try-with-resources
		// closes the stream once the map is built.
		try (InputStream slydsStream = getClass().getResourceAsStream("SLYDS-T2D-phenos.txt")) {
			slydsPhenos = slydsLoader.loadMap(slydsStream);
		}

		logger.info("Loaded " + slydsPhenos.size() + " SLYDS phenotype entries");

		sldcsPhenos = loadSldcs();

		logger.info("Loaded " + sldcsPhenos.size() + " SLDCS phenotype entries");

	}

	public static void main(String[] args) throws Exception {
		File fin = new File("/home/user/Desktop/remapping/samples.fam");
		File fout = new File("/home/user/Desktop/remapping/samples.fam.fixed");

		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(fin)));
		PrintWriter pw = new PrintWriter(fout);

		NeelamSampleRemapping nsr = new NeelamSampleRemapping();
		nsr.transform(lnr, pw);

		pw.close();

	}

	public void transform(LineNumberReader lnr, PrintWriter w) throws Exception {
		// The loop ends only when readLine returns null at end of input; the writer is flushed but
		// not closed, so the caller still owns it.
		while (true) {
			String line = lnr.readLine();

			if (null == line) {
				w.flush();
				return;
			}

			// Only the first whitespace-separated token is kept, because write rebuilds every
			// other column from the phenotype tables.
			String[] splits = line.split("\\s");
			String id = splits[0];

			write(id, w);

		}
	}

	public Map<String, String[]> loadSldcs() throws Exception {

		Map<String, String[]> map = new LinkedHashMap<String, String[]>();

		// Each row keeps source columns 0, 2, 3 and 4, so write sees index 0 as the lookup id, 1
		// as the output id, 2 as sex and 3 as status.
		ColumnLoader loader = new ColumnLoader(new int[]{0, 2, 3, 4});

		List<String[]> arrays;
		try (InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("sldcs-amended-databasefile-200910-ajb-1.tsv"))) {
			arrays = loader.toArrayList(reader);
		}

		// An empty resource leaves nothing to remove, and remove(0) then throws
		// IndexOutOfBoundsException.
		arrays.remove(0); // get rid of header row

		for (String[] strs : arrays) {
			// A repeated id replaces the earlier row's array but keeps the earlier insertion
			// position in the LinkedHashMap.
			map.put(strs[0], strs);
		}

		return map;

	}

	public void write(String id, PrintWriter pw) throws Exception {
		if (id.startsWith("SLDCS")) {

			String sid = id;
			String sex = null;
			String ccs = null;

			// With no entry, the original id is written and sex and status stay null, so both
			// become -9.
			String[] strs = sldcsPhenos.get(id);
			if (null == strs) {
				logger.info("Could not find INFO for SLDCS SAMPLE: " + id);
			} else {

				// A match replaces the output id with the row's second column, so the written id
				// can differ from the input id.
				sid = strs[1];
				sex = strs[2];
				if (sex.equalsIgnoreCase("X")) {
					sex = null;
				}

				ccs = strs[3];
				// Status recoding: "0" becomes control "1", "1" becomes case "2" and is counted,
				// and anything else becomes null, which prints as -9. For example, a row with
				// status "1" prints "2" in the last column.
				if (ccs.equalsIgnoreCase("0")) {
					ccs = "1";
				} else if (ccs.equalsIgnoreCase("1")) {
					sldcsCases++;
					logger.info("SLDCS SAMPLE is a CASE!: " + id + ", case number " + sldcsCases);
					ccs = "2";
				} else if (ccs.equalsIgnoreCase("X")) {
					ccs = null;
				} else {
					ccs = null;
				}
			}

			write(sid, sex, ccs, pw);
		} else { // its a slyds sample
			// Every id without the SLDCS prefix is looked up here. A missing entry or an empty
			// list leaves sex null.
			List<String> list = slydsPhenos.get(id);

			String sex = null;
			if (null == list || list.isEmpty()) {
				logger.info("Could not find SEX INFO for SLYDS SAMPLE: " + id);
			} else {
				sex = list.get(0);
			}

			// SLYDS samples are always written with status "2", whatever the table holds.
			write(id, sex, "2", pw);

		}

	}

	public void write(String id, String sex, String cc, PrintWriter pw) {

		// missing sex is coded as -9
		if (isNullOrEmpty(sex)) {
			sex = "-9";
		}

		// missing case/control status is coded as -9
		if (isNullOrEmpty(cc)) {
			cc = "-9";
		}

		// For example, write("A1", null, "2", pw) prints "A1\tA1\t0\t0\t-9\t2".
		pw.print(id);
		pw.print("\t");
		pw.print(id);
		pw.print("\t0\t0\t");
		pw.print(sex);
		pw.print("\t");
		pw.print(cc);
		pw.println();

	}
}
