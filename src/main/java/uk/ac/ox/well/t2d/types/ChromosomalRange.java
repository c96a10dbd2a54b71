package uk.ac.ox.well.t2d.types;

import java.util.Objects;

/**
 * A stretch of one chromosome from start to stop, both ends included.
 */
public class ChromosomalRange {
	String chromosome;
	long start;
	long stop;

	/**
	 * start and stop must parse as whole numbers.
	 */
	public ChromosomalRange(String chromosome, String start, String stop) {
		this.chromosome = chromosome;
		this.start = Long.parseLong(start);
		this.stop = Long.parseLong(stop);
	}

	public String getChromosome() { return chromosome; }

	public long getStart() { return start; }

	public long getStop() { return stop; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ChromosomalRange))
			return false;

		ChromosomalRange cr = (ChromosomalRange) o;
		return chromosome.equals(cr.chromosome) && start == cr.start && stop == cr.stop;
	}

	@Override
	public int hashCode() {
		return Objects.hash(chromosome, start, stop);
	}
}
