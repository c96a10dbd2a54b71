/*
 * Serves rows of a delimited text file by byte offset. setFile opens the file read-only.
 * initialize loads each registered index, then scans the file once to build and store those still
 * empty. getEntry and getEntries then seek straight to stored offsets. The line at offset zero is
 * read as the header that names the columns.
 */
package uk.ac.ox.well.t2d.tables;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexedFileTable{

	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	protected ColumnIndexer columns;
	protected List<Index> indexes;

	protected File file = null;
	protected RandomAccessFile raf = null;
	
	public IndexedFileTable(){
		this("\t");
	}
	
	public IndexedFileTable(String separator){
		columns = new ColumnIndexer(separator);
		indexes = new ArrayList<Index>();
	}
	
	public void setFile(File file) throws IOException{
		this.file = file;
		this.raf = new RandomAccessFile(file,"r");
	}
	
	public void addIndex(Index i){
		indexes.add(i);
	}
	
	public File getFile(){ return file; }
	
	public Collection<Index> getIndexes(){ return Collections.unmodifiableCollection(indexes); }
	
	/**
	 * Order matters: call setFile and addIndex first, so the header is read and the indexes are
	 * ready before any lookup.
	 */
	public void initialize() throws IOException{

		// Load the indexes that exist
		for(Index i : indexes)
			i.load();

		// If any are not built, scan the file and build them
		Collection<Index> unbuilt = new ArrayList<Index>();
		for(Index i : indexes){
			if(!i.isBuilt()){
				unbuilt.add(i);
			}
		}

		// Called even when every index is built, because the scan is also what loads the header;
		// with nothing to build, it stops right after the first line.
		scan(unbuilt);

		// Store the newly built  indexes
		for(Index i : unbuilt)
			i.store();
	}
	
	public void close() throws IOException{
		raf.close();
	}
	
	public void scan(Collection<Index> indexes) throws IOException{
		for(;;){
			// The offset is taken before reading so that each index stores where its line starts,
			// which is where getEntry later seeks.
			long pos = raf.getFilePointer();
			String line = raf.readLine();
			
			if(null == line)
				break;
			
			// Relies on the file pointer starting at zero, which holds for a freshly opened file.
			if(0 == pos)
				columns.load(line);
			else{
				if(indexes.isEmpty()){ // empty collection means every index is already built
					break;
				}else
					handleLine(pos,line,indexes);
			}			
		}
	}
			
	public RandomAccessRow getEntry(long pos) throws IOException{
		raf.seek(pos);
		String line = raf.readLine();
		
		if(null == line)
			throw new IOException("No entry found at position: "+pos);
		
		return columns.toRow(pos,line);
	}
	
	public Iterator<RandomAccessRow> getEntries(Collection<Long> positions){
		return new EntryIteratorImpl(positions);
	}
	
	void handleLine(long pos, String line, Collection<Index> indexes){
		RandomAccessRow r = columns.toRow(pos,line);
		indexEntry(r,indexes);	
	}
	
	/**
	 * A missing column in one index is logged and skipped, so the other indexes still record this
	 * line.
	 */
	void indexEntry(RandomAccessRow data, Collection<Index> indexes){
		for(Index i : indexes){
			try{
				i.indexEntry(data);
			}catch(NoSuchColumnException ex){
				logger.error("Column Not Found: "+ex.getMessage());
			}
		} 
	}
	
	class EntryIteratorImpl implements Iterator<RandomAccessRow>{
		Iterator<Long> it;
		
		EntryIteratorImpl(Iterator<Long> positions){
			this.it=positions;
		}
		
		EntryIteratorImpl(Collection<Long> positions){
			this(positions.iterator());
		}
		
		public boolean hasNext(){
			return it.hasNext();
		}
		
		public RandomAccessRow next(){
			try{
				Long pos = it.next();
				// Read errors are rethrown unchecked because Iterator.next cannot declare
				// IOException.
				return getEntry(pos.longValue());
			}catch(IOException ioe){
				throw new RuntimeException(ioe);
			}
		}
		
		public void remove(){
			throw new UnsupportedOperationException("Not supported. Read only iterator.");
		}	
	}
}
