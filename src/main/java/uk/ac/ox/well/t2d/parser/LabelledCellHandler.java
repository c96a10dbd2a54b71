package uk.ac.ox.well.t2d.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first record holds the column labels. Each later record goes to the MapHandler as label ->
 * cell, numbered by its line, so the first data row is record 2. A label with no cell in a row is
 * absent from that row's map.
 */
public class LabelledCellHandler implements CellHandler {
	MapHandler handler;
	List<String> labels = null;
	List<String> cells;

	public LabelledCellHandler(MapHandler handler) {
		this.handler = handler;
	}

	public boolean startRecord(int lineNumber) {
		cells = new ArrayList<String>();
		return true;
	}

	public boolean handleCell(int lineNumber, int cellIndex, CharSequence cellData) {
		cells.add(cellData.toString());
		return true;
	}

	public boolean endRecord(int lineNumber) {
		if (null == labels) {
			labels = cells;
			return true;
		}

		Map<String, String> map = new LinkedHashMap<String, String>();

		for (int i = 0; i < labels.size() && i < cells.size(); i++) {
			map.put(labels.get(i), cells.get(i));
		}

		return handler.handleRecord(lineNumber, map);
	}
}
