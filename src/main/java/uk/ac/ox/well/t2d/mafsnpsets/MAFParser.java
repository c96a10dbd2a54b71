/*
 * main takes the SNP list, the lmiss report and the output path, in that order. parse reads the
 * SNP names and prints how many there are. It then writes one tab-separated SNP and F_MISS line
 * per matching report record, and thin reads that output back. thin therefore depends on
 * parseLmiss having closed a complete file first. Report lines pass through PlinkReportAdaptor and
 * a cell parser. In parseLmiss, LabelledCellHandler turns cells into maps keyed by column label.
 * In thin, the cells go straight to BigDecimalLoader.
 */
package uk.ac.ox.well.t2d.mafsnpsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.ac.ox.well.t2d.parser.CellByCellParser;
import uk.ac.ox.well.t2d.parser.CellHandler;
import uk.ac.ox.well.t2d.parser.LabelledCellHandler;
import uk.ac.ox.well.t2d.parser.LineByLineParser;
import uk.ac.ox.well.t2d.parser.MapHandler;
import uk.ac.ox.well.t2d.parser.RecordHandler;
import uk.ac.ox.well.t2d.plink.PlinkReportAdaptor;

/**
 * 
 * Extracts the missingness (F_MISS) of a given set of SNPs from a plink lmiss report,
 * then writes a sorted copy of those values keeping every tenth one.
 *
 */
public class MAFParser {
	
	public static void main(String[] args) throws Exception {
		new MAFParser().parse(new File(args[0]), new File(args[1]), new File(args[2]));
	}
	
	public void parse(File snps, File lmiss, File out ) throws Exception {
		Set<String> snpSet = parseSnps(snps);
		
		System.out.println(snpSet.size());
		
		parseLmiss(snpSet, lmiss, out);
		thin(out);
	}

	public void parseLmiss(
			Set<String> snpSet,
			File lmiss, File out) throws Exception {
		
		LmissHandler lm = new LmissHandler( out, snpSet);
		LineByLineParser llp = new LineByLineParser(new PlinkReportAdaptor(new CellByCellParser(new LabelledCellHandler(lm))));
		
		try {
			llp.parse(lmiss);
		} finally {
			// Flushing and closing in finally completes the output file that thin rereads, even if
			// parsing fails.
			lm.pw.flush();
			lm.pw.close();
		}
	}
	
	public Set<String> parseSnps( File snps ) throws Exception {
		SnpHandler h = new SnpHandler();
		LineByLineParser llp = new LineByLineParser(h);
		llp.parse(snps);
		
		return h.set;
	}
	
	class SnpHandler implements RecordHandler {
		Set<String> set = new HashSet<String>();
		
		SnpHandler() {}
		
		public boolean handleRecord(long lineNumber, CharSequence lineData) throws Exception {
			// Each whole line is stored as a SNP name unchanged, so any surrounding whitespace
			// stops it from matching; repeated lines collapse into one entry.
			set.add(lineData.toString());
			return true;
		}
	}
	
	class LmissHandler implements MapHandler {
		PrintWriter pw;
		Set<String> ss;
		
		LmissHandler(File out, Set<String> snpSet ) throws Exception {
			this.ss = snpSet;
			this.pw = new PrintWriter( out );
		}
		
		public boolean handleRecord(int recordNumber, Map<String, String> recordData) {
			String snp = recordData.get("SNP");
			
			if( ss.contains(snp)) {
				String fmiss = recordData.get("F_MISS");
				pw.print( snp );
				pw.print( "\t" );
				pw.println( fmiss );
			}
			return true;
		}		
	}
	
	public void thin(File miss) throws Exception {
		// The result goes next to the input, at its canonical path plus ".thinned".
		File out = new File( miss.getCanonicalPath() + ".thinned" );
		
		BigDecimalLoader  lm = new BigDecimalLoader ();
		LineByLineParser llp = new LineByLineParser(new PlinkReportAdaptor(new CellByCellParser(lm)));
		
		llp.parse(miss);
		
		List<BigDecimal> list = lm.list;
		
		// The sort is ascending by numeric value, so the kept values start at the smallest
		// missingness.
		Collections.sort(list);
		
		List<BigDecimal> thinned = new ArrayList<BigDecimal>();
		
		for (int i = 0; i < list.size(); i++) {
			// Only indices 0, 10, 20 and so on are kept; 25 sorted values yield three, at
			// positions 0, 10 and 20.
			if (0 == (i % 10)) {
				thinned.add(list.get(i));
			}
		}
		
		PrintWriter pw = new PrintWriter(new FileOutputStream(out));
		
		for (BigDecimal t : thinned) {
			pw.println(t);
		}
		
		pw.close();
	}
	
	class BigDecimalLoader implements CellHandler {
		List<BigDecimal> list = new ArrayList<BigDecimal>();

		BigDecimalLoader() throws Exception  {}

		public boolean startRecord(int lineNumber) { return true; }

		public boolean handleCell(int lineNumber, int cellIndex, CharSequence cellData) {
			// Cell 1 holds the F_MISS value that parseLmiss wrote second on each line; a
			// non-numeric value makes the BigDecimal constructor throw NumberFormatException.
			if (cellIndex == 1) {
				BigDecimal bd = new BigDecimal(cellData.toString());
				
				list.add(bd);
			}

			return true;
		}

		public boolean endRecord(int lineNumber) { return true; }
	}
}
