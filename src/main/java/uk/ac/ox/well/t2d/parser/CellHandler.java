package uk.ac.ox.well.t2d.parser;

/**
 * Receives a line cell by cell: startRecord, handleCell for each cell with its 0-based index, then
 * endRecord. Returning false stops the parse.
 */
public interface CellHandler {
	public boolean startRecord(int lineNumber);

	public boolean handleCell(int lineNumber, int cellIndex, CharSequence cellData);

	public boolean endRecord(int lineNumber);
}
