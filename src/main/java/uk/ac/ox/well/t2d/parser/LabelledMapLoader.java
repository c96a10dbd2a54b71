package uk.ac.ox.well.t2d.parser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a tab-separated table, header first, into key cell -> the cells under the value labels, in
 * their order. A repeated key keeps the later row.
 */
public class LabelledMapLoader {
	String keyLabel;
	String[] valueLabels;

	public LabelledMapLoader(String keyLabel, String[] valueLabels) {
		this.keyLabel = keyLabel;
		this.valueLabels = valueLabels;
	}

	public Map<String, List<String>> loadMap(InputStream in) throws Exception {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();

		new LineByLineParser(new CellByCellParser(new LabelledCellHandler((recordNumber, recordData) -> {
			List<String> values = new ArrayList<String>();

			for (String label : valueLabels) {
				values.add(recordData.get(label));
			}

			map.put(recordData.get(keyLabel), values);
			return true;
		}))).parse(new InputStreamReader(in));

		return map;
	}
}
