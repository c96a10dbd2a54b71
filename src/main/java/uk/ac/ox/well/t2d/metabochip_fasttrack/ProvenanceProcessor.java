/*
 * Turns a labelled, delimited input table into a tab-separated table of selected columns plus a
 * derived IS_DIABETES_HIT flag of Y or N. run opens the writer on outFile and parses inFile
 * through line, cell and label handlers. The inner Parser writes through the outer println, so the
 * pw field is shared state. setInFile and setOutFile must come before run. Any failure is rethrown
 * unchecked, and the writer is closed in every case.
 */
package uk.ac.ox.well.t2d.metabochip_fasttrack;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

import uk.ac.ox.well.t2d.lang.StringUtilities;
import uk.ac.ox.well.t2d.parser.CellByCellParser;
import uk.ac.ox.well.t2d.parser.LabelledCellHandler;
import uk.ac.ox.well.t2d.parser.LineByLineParser;
import uk.ac.ox.well.t2d.parser.MapHandler;

public class ProvenanceProcessor implements Runnable {
	File inFile;
	File outFile;
	PrintWriter pw;
	
	public ProvenanceProcessor() {}
	
	public void setInFile( File f) {
		this.inFile = f;
	}
	
	public void setOutFile( File f ) {
		this.outFile = f;
	}
	
	public void run() {
		try {
			pw = new PrintWriter(new FileWriter(outFile));
			
			LineByLineParser llp = new LineByLineParser(new CellByCellParser(new LabelledCellHandler(new Parser())));
			
			llp.parse(this.inFile);
			
			pw.flush();
		}
		 
		 catch ( Exception ioe) {
			throw new RuntimeException(ioe);
		}
		finally {
			if (null != pw) pw.close();
		}
	}
	
	public void println( String string ) {
		try {
			pw.println(string);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public class Parser implements MapHandler {

		@Override
		public boolean handleRecord(int recordNumber,Map<String, String> recordData) {
			// The output header is printed just before the record numbered 2 is written, so it
			// appears once.
			if( recordNumber == 2) println( "SNP\tIS_DIAGRAM\tIS_CONTROL\tKNOWNT2D\tKNOWNT1D\tt2drep-excluded-hitr2\tt2drep-excluded-hit1Mb\tProxies\tIS_DIABETES_HIT");
			
			StringBuilder sb = new StringBuilder();
			sb.append(recordData.get("SNPs"));
			sb.append("\t");
			// DIAGRAM and CONTROL_SET are upper-cased, so a missing value in either throws
			// NullPointerException; the other missing values are appended as the text "null".
			sb.append(recordData.get("DIAGRAM").toUpperCase());
			sb.append("\t");
			sb.append(recordData.get("CONTROL_SET").toUpperCase());
			sb.append("\t");
			sb.append(recordData.get("KNOWNT2D"));
			sb.append("\t");
			sb.append(recordData.get("KNOWNT1D"));
			sb.append("\t");
			sb.append(recordData.get("t2drep-excluded-hitr2"));
			sb.append("\t");
			sb.append(recordData.get("t2drep-excluded-hit1Mb"));
			sb.append("\t");
			sb.append(recordData.get("Proxies"));
			sb.append("\t");
			if( isDiabetesHit( recordData )) sb.append("Y"); else sb.append("N");

			println(sb.toString());
			return true;
		}
		
		/**
		 * A single Y among the four flag columns, or Proxies equal to "exclude", marks a hit; for
		 * example, KNOWNT2D "y" alone gives Y.
		 */
		public boolean isDiabetesHit( Map<String,String> map ) {
			if( isYes( map.get("KNOWNT2D") )) return true;
			if( isYes( map.get("KNOWNT1D") )) return true;
			if( isYes( map.get("t2drep-excluded-hitr2"))) return true;
			if( isYes( map.get("t2drep-excluded-hit1Mb"))) return true;
			if( isExcluded( map.get("Proxies") )) return true;
		
			return false;
		}
		
		public boolean isYes( String str ) {
			// Null or empty means no, and only "Y" in either case counts, so "Yes" is also no.
			if( StringUtilities.isNullOrEmpty(str)) return false; 
			return( "Y".equalsIgnoreCase(str));
		}
		
		
		public boolean isExcluded( String str ) {
			if( StringUtilities.isNullOrEmpty(str)) return false;
			return( "exclude".equalsIgnoreCase(str) );
		}
	}
}
