/*
 * Runs the report for project "DIAMANTE", with the input directory as the first argument and the
 * output directory as the second. Fewer than two arguments throws ArrayIndexOutOfBoundsException.
 */
package uk.ac.ox.well.t2d.reports.imputation;

public class Main {

    public static void main(String[] args) {
        System.out.println("Found Input Directory argument: " + args[0]);
        System.out.println("Found Output Directory argument: " + args[1]);

        ProjectManager pm = new ProjectManager();
        pm.setProjectLabel("DIAMANTE");
        pm.setInputDirectory(args[0]);
        pm.setOutputDirectory(args[1]);
        pm.run();

    }
}
