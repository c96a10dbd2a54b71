/**
 * Converts each element of a five-element float array to double and never uses the result.
 */
public class ArrayCastingTest {
	public static void main(String[] args) throws Exception {
		float[] array = new float[5];
		
		for (int i = 0; i < array.length; i++) {
			double d = array[i];
		}
	}
}
