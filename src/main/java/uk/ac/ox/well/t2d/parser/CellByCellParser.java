package uk.ac.ox.well.t2d.parser;

/**
 * Splits each line on tabs, keeping empty cells, and hands the cells to a CellHandler.
 */
public class CellByCellParser implements RecordHandler {
	CellHandler handler;

	public CellByCellParser(CellHandler handler) {
		this.handler = handler;
	}

	public boolean handleRecord(long lineNumber, CharSequence lineData) throws Exception {
		int n = (int) lineNumber;

		if (!handler.startRecord(n))
			return false;

		String[] cells = lineData.toString().split("\t", -1);

		for (int i = 0; i < cells.length; i++) {
			if (!handler.handleCell(n, i, cells[i]))
				return false;
		}

		return handler.endRecord(n);
	}
}
