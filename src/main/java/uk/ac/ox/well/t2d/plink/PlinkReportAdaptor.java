package uk.ac.ox.well.t2d.plink;

import uk.ac.ox.well.t2d.parser.RecordHandler;

/**
 * PLINK reports pad their columns with runs of spaces. Each line is trimmed and every run of
 * white space becomes one tab before it goes, with the same line number, to the wrapped handler.
 */
public class PlinkReportAdaptor implements RecordHandler {
	RecordHandler handler;

	public PlinkReportAdaptor(RecordHandler handler) {
		this.handler = handler;
	}

	public boolean handleRecord(long lineNumber, CharSequence lineData) throws Exception {
		String line = lineData.toString().trim().replaceAll("\\s+", "\t");

		return handler.handleRecord(lineNumber, line);
	}
}
