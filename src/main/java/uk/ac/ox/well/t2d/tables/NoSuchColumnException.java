/*
 * Unchecked error for an unknown column label or an out-of-range column number.
 */
package uk.ac.ox.well.t2d.tables;

public class NoSuchColumnException extends RuntimeException{
		public NoSuchColumnException(){ super(); }
		public NoSuchColumnException(String msg){ super(msg); }
		public NoSuchColumnException(Exception ex){ super(ex); }
	}
