/*
 * Orders chromosome names by rank: 1 to 22 rank as themselves, and X, Y, XY and MT rank 23 to 26.
 * Case, surrounding whitespace and a leading "chr" are ignored, so "chr9" sorts before "CHR10",
 * unlike plain string order. Any other name throws RuntimeException.
 */
package uk.ac.ox.well.t2d.reports.imputation;

import java.util.Comparator;

public class ChrComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        int c1 = chrToInt(o1);
        int c2 = chrToInt(o2);

        return Integer.compare(c1, c2);
    }

    public static int chrToInt(String str) {
        str = str.trim().toUpperCase();

        if (str.startsWith("CHR")) {
            str = str.substring(3);
        }

        if (str.equals("X")) {
            return 23;
        }

        if (str.equals("Y")) {
            return 24;
        }

        if (str.equals("XY")) {
            return 25;
        }

        if (str.equals("MT")) {
            return 26;
        }

        try {
            int i = Integer.parseInt(str);

            // Numbers 0 to 26 are accepted, so "23" ranks equal to X.
            if (i < 0 || i > 26) {
                throw new RuntimeException("Unknown Chromosome: " + str);
            }

            return i;
        } catch (NumberFormatException nfe) {
            throw new RuntimeException("Unknown Chromosome: " + str);
        }
    }

}
