// Stand-in for the B4X library module DateUtils (b4j.example.dateutils): the program only sets up
// its process globals (it has none that are used).
package b4j.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
