// Stand-in for the B4X library module XUI Views utils (compiled into the app as
// yyy.wii.xuiviewsutils): the program only sets up its process globals (none are used).
package yyy.wii;

public class xuiviewsutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
