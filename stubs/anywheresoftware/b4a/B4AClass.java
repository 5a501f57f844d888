// Stand-in for the B4J runtime: B4AClass, what a B4J class module (an instance with its own BA) is.
package anywheresoftware.b4a;

public interface B4AClass {
	/** A class module's base: the BA that the module creates on its first Initialize. */
	abstract class ImplB4AClass implements B4AClass {
		public BA ba;
	}
}
