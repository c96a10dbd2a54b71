package uk.ac.ox.well.t2d.parser;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * Hands each line of a file, with its 1-based line number, to a RecordHandler.
 */
public class LineByLineParser {
	RecordHandler handler;

	public LineByLineParser(RecordHandler handler) {
		this.handler = handler;
	}

	public void parse(File f) throws Exception {
		try (Reader reader = new FileReader(f)) {
			parse(reader);
		}
	}

	/**
	 * Reads to the end, or until the handler answers false. The reader is left open.
	 */
	void parse(Reader reader) throws Exception {
		LineNumberReader lnr = new LineNumberReader(reader);

		for (String line = lnr.readLine(); null != line; line = lnr.readLine()) {
			if (!handler.handleRecord(lnr.getLineNumber(), line))
				return;
		}
	}
}
