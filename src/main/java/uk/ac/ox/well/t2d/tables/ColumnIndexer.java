/*
 * Splits delimited text lines into cells. load maps each trimmed header label to its column
 * number; after that, toRow wraps a data line as a row whose cells can be read by number or by
 * label.
 */
package uk.ac.ox.well.t2d.tables;

import java.util.HashMap;
import java.util.Map;

public class ColumnIndexer{
	protected String cellSeparator;
	protected Map<String,Integer> columnIndex;
	
	public ColumnIndexer(){
		this("\t");
	}

	public ColumnIndexer(String separator){
		this.cellSeparator = separator;
	}
		
	public void load(String headerLine){
		// Must run before any label lookup, including getCell(String) on rows made earlier, since
		// those rows read this shared map.
		columnIndex = buildColumnIndex(headerLine);
	}

	public RandomAccessRow toRow(long position, String line){
		String[] array = getCellArray(line);
		return new ArrayRow(position,array);
	}
	
	public int getIndex(String columnLabel) throws NoSuchColumnException{
		Integer i = columnIndex.get(columnLabel);
		if(null == i)
			throw new NoSuchColumnException(columnLabel);
		return i;
	}
	
	Map<String,Integer> buildColumnIndex(String headerLine){
		Map<String,Integer> idxMap = new HashMap<String,Integer>();
		String[] cells = getCellArray(headerLine);
		
		// Example: header "id\t gene\tp" maps id=0, gene=1, p=2; if a label repeats, the later
		// column number wins. Data cells are not trimmed.
		for(int i=0; i<cells.length; i++){
			idxMap.put(cells[i].trim(),i);
		}
		
		return idxMap;
	}
	
	String[] getCellArray(String line){
		return getCellArray(cellSeparator,line);
	}
	
	String[] getCellArray(String separator, String line){
		// The separator is a regular expression for String.split. Trailing empty cells are
		// kept, so "x\ty\t\t" gives 4 cells.
		return line.split(separator, -1);
	}

	class ArrayRow implements RandomAccessRow{
		long position;
		String[] array;

		ArrayRow(long pos, String[] data){
			position=pos;
			array=data;
		}
		
		public String getCell(int columnIndex) throws NoSuchColumnException{
			try{
				return array[columnIndex];
			}catch(IndexOutOfBoundsException ioob){
				// A negative number and a number past the row's last cell both surface as
				// NoSuchColumnException, so a short row fails like an unknown column.
				throw new NoSuchColumnException(ioob);
			}
		}
		
		public String getCell(String columnLabel) throws NoSuchColumnException{
			int index = getIndex(columnLabel);
			return getCell(index);
		}

		public long getPosition(){ return this.position; }
	}	
}
