/*
 * Read access to one table line's cells, by number or by header label.
 */
package uk.ac.ox.well.t2d.tables;

public interface Row{
	public String getCell(int columnIndex);
	
	public String getCell(String columnLabel);
}
