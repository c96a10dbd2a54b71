/*
 * Picks the columns of chosen samples out of every gzip data file in the working directory. A
 * subset file lists sample IDs, and the set keeps their file order, which becomes the order of the
 * output columns. The sample file gives each ID its sample position. An ID is the first two
 * whitespace-separated cells of a line. Each data line is rewritten as its five leading cells
 * followed by three cells per chosen sample, into a "processed." file named after the input.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class GenFileParser {
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			throw new Exception("Expecting args: subset file name, sample file name");
		}

		File subsetFile = new File(args[0]);
		File sampleFile = new File(args[1]);

		System.out.println("HOME DIRECTORY IS " + new File(".").getAbsolutePath());
		System.out.println("SUBSET FILE IS " + subsetFile.getAbsolutePath());
		System.out.println("SAMPLE FILE IS " + sampleFile.getAbsolutePath());

		LinkedHashSet<String> subset = captureSampleSubset(subsetFile);
		Map<String,  Integer> indices = captureSampleIndices(subset, sampleFile);

		// Data files come from the current directory, not from the directories of the argument
		// files, and output files are written there too.
		File[] fs = getDataFiles();

		for (File f : fs) {
			System.out.println("PROCESSING DATA FILE: " + f.getAbsolutePath());

			processDataFile(subset, indices, f);
		}

		System.out.println("Finished files");
	}

	public static File[] getDataFiles() {
		File here = new File(".");

		return here.listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.getName().endsWith(".gz");
			}
		});
	}

	public static void processDataFile(LinkedHashSet<String> set, Map<String, Integer> map, File datafile) throws IOException {
		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(datafile))));
		
		File output = getOutputFile(datafile);

		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output)));

		try {
			processData(set, map, lnr, bw);
		} finally {
			// The writer is closed before the reader, and both are closed even when a line fails
			// to parse.
			bw.close();
			lnr.close();
		}
	}

	public static void processData(LinkedHashSet<String> set, Map<String, Integer> map, LineNumberReader reader, BufferedWriter writer) throws IOException {
		while (true) {
			String line = reader.readLine();

			if (null == line) { return; }

			// The split is on a single whitespace character, so two adjacent spaces make an empty
			// cell and shift every later column index.
			String[] cells = line.split("\\s");

			writer.write(processLine(set, map, cells));
			writer.newLine();
		}
	}

	public static String processLine(LinkedHashSet<String> set, Map<String, Integer> map, String[] line) {
		StringBuilder sb = new StringBuilder();

		sb.append(captureSNPInfo(line));
		sb.append(" ");


		// Every subset ID needs an entry in the map; an ID absent from the sample file gives null,
		// and intValue then throws a NullPointerException.
		for (String id : set) {

			Integer i = map.get(id);
			
			sb.append(captureStatInfo(i.intValue(), line));
			sb.append(" ");
		}

		return sb.toString();
	}

	public static String captureStatInfo(int index, String[] line) {
		// five leading SNP columns, then three columns per sample
		int i = index * 3 + 5;

		// For sample index 2, i starts at 11, and the post-increments read cells 11, 12 and 13.
		return line[i++] + " " + line[i++] + " " + line[i++];
	}

	public static String captureSNPInfo(String[] str) {
		return str[0] + " " + str[1] + " " + str[2] + " " + str[3] + " " + str[4];
	}

	public static File getOutputFile(File input) {
		String inputName = input.getName();

		// The last three characters are the ".gz" that getDataFiles requires, so "chr1.gen.gz"
		// becomes "processed.chr1.gen".
		inputName = inputName.substring(0, inputName.length() - 3);

		return new File("processed." + inputName);
	}

	public static Map<String, Integer> captureSampleIndices(Set<String> ids, File f) throws IOException {
		Map<String, Integer> map = new HashMap<String, Integer>();

		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(f)));

		int i = 0;

		try {
			while (true) {
				String line = lnr.readLine();

				if (null == line) { 
					return map;
				}
			
				// the first two lines of the sample file are headers
				if (!(0 == i || 1 == i)) {
					String id = getID(line);
				
					if (ids.contains(id)) {
						// The subtraction makes the first line after the headers (i = 2) sample
						// index 0.
						map.put(id, i - 2);
					}
				}
			
				i++;
			}
		} finally {
			lnr.close();
		}
	}

	public static LinkedHashSet<String> captureSampleSubset(File f) throws IOException {
		LinkedHashSet<String> set = new LinkedHashSet<String>();

		LineNumberReader lnr = new LineNumberReader(new InputStreamReader(new FileInputStream(f)));

		try {
			while (true) {
				String line = lnr.readLine();

				if (null == line) { 
					return set;
				}

				 // A duplicate ID is added only once and keeps its first position.
				 set.add(getID(line));
			}
		} finally {
			lnr.close();
		}
	}
	
	public static String getID(String line) {
		String[] cells = line.split("\\s");
		
		// A line with fewer than two cells throws an ArrayIndexOutOfBoundsException.
		return cells[0] + " " + cells[1];
	}
}
