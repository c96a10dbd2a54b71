package uk.ac.ox.well.t2d.parser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Keeps the given 0-based columns of every line, in the given order. Cells are split on tab unless
 * setFromSeparator names another character. A header line is kept like any other.
 */
public class ColumnLoader {
	int[] columns;
	char separator = '\t';

	public ColumnLoader(int[] columns) {
		this.columns = columns;
	}

	public void setFromSeparator(char c) {
		this.separator = c;
	}

	public List<String[]> toArrayList(File f) throws Exception {
		try (Reader reader = new FileReader(f)) {
			return toArrayList(reader);
		}
	}

	public List<String[]> toArrayList(Reader reader) throws Exception {
		List<String[]> list = new ArrayList<String[]>();
		String regex = Pattern.quote(String.valueOf(separator));

		new LineByLineParser((lineNumber, lineData) -> {
			String[] cells = lineData.toString().split(regex, -1);
			String[] kept = new String[columns.length];

			for (int i = 0; i < columns.length; i++) {
				kept[i] = cells[columns[i]];
			}

			list.add(kept);
			return true;
		}).parse(reader);

		return list;
	}
}
