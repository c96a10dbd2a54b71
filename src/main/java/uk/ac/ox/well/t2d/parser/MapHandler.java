package uk.ac.ox.well.t2d.parser;

import java.util.Map;

/**
 * Receives each data row of a labelled table as header label -> cell. Returning false stops the
 * parse.
 */
public interface MapHandler {
	public boolean handleRecord(int recordNumber, Map<String, String> recordData);
}
