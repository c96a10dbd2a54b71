/*
 * Contract for a persistent lookup from a search term to the sorted byte offsets of table lines.
 */
package uk.ac.ox.well.t2d.tables;

import java.io.IOException;
import java.util.SortedSet;

public interface Index {
	public void load() throws IOException;
	
	public void store() throws IOException;
	
	public boolean isBuilt();

	public void indexEntry(RandomAccessRow r);
	
	public SortedSet<Long> getPositions(String searchTerm);
}
