/*
 * Keeps an index in a Java properties file: load reads the file if it exists, store writes all
 * entries back, and delete clears memory and removes the file.
 */
package uk.ac.ox.well.t2d.tables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasicFileIndex extends Properties implements Index{
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	private File file;
	
	public File getFile(){ return this.file; }
	
	public void setFile(File file){ this.file = file; } 
	
	public void load() throws IOException{
		if(getFile().exists()){
			try(FileInputStream in = new FileInputStream(getFile())){
				load(in);
			}
		}else
			logger.warn("Index file '"+getFile().getCanonicalPath()+"' not found.");
	}
	
	public void store() throws IOException{
		if(!file.exists()){
			logger.warn("Creating new Index file '"+getFile().getCanonicalPath()+"'");
		}
		
		try(FileOutputStream out = new FileOutputStream(getFile())){
			store(out,"Index file");
		}
	}
	
	public void delete() throws IOException{
		clear();
		if(getFile().exists()){
			getFile().delete();
			logger.info("Deleted Index file '"+getFile().getCanonicalPath()+"'");
		}
	}
	
	/**
	 * An index file that exists but holds no entries also counts as unbuilt.
	 */
	public boolean isBuilt(){ return 0 != size(); }
}
