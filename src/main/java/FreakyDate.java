/*
 * Prints a Date built from a fixed millisecond count, formatted in the default time zone.
 */
import java.util.Date;

public class FreakyDate {
	public static void main(String[] args) {
		Date date = new Date(1234567890000L);

		System.out.println(date);
	}
}
