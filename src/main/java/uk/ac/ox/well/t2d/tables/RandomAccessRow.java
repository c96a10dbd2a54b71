/*
 * A row that also reports the byte offset where its line starts.
 */
package uk.ac.ox.well.t2d.tables;

public interface RandomAccessRow extends Row{
	
	public long getPosition();
	
}
