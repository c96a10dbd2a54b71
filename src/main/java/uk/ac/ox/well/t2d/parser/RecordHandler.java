package uk.ac.ox.well.t2d.parser;

/**
 * Receives a file one line at a time. Returning false stops the parse.
 */
public interface RecordHandler {
	public boolean handleRecord(long lineNumber, CharSequence lineData) throws Exception;
}
