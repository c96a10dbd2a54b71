/*
 * Indexes lines by one derived value. Subclasses pick the value from each row, and each value is
 * stored as a property whose text lists every offset having it.
 */
package uk.ac.ox.well.t2d.tables;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import uk.ac.ox.well.t2d.lang.StringUtilities;

public abstract class ValueIndex extends BasicFileIndex 
	implements Index{

	public abstract String getValue(RandomAccessRow data);


	public void indexEntry(RandomAccessRow data) {
		String value = getValue(data);
		registerPosition(value,data.getPosition());
	}

	public SortedSet<Long> getPositions(String searchTerm){
		String existing = getProperty(searchTerm);
		if(null == existing)
			return new TreeSet<Long>();
		else
			return fromString(existing);
	}
	
	
	void registerPosition(String key, long position){
		// Read, add, write back: value "X" seen at offsets 120 then 45 ends as the set {45, 120},
		// and a repeated offset adds nothing.
		SortedSet<Long> ls = getPositions(key);
		ls.add(position);

		setProperty(key,toString(ls));
	}

	SortedSet<Long> fromString(String str){
		List<String> strs = StringUtilities.splitCommaSeparated(str);
		SortedSet<Long> ls = new TreeSet<>();

		for(String lstr : strs){
			ls.add(Long.parseLong(lstr));
		}
		
		return ls;
	}
	
	String toString(SortedSet<Long> ls){
		return StringUtilities.format(ls);
	}
}
