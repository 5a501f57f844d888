// Stand-in for the B4X library module CSSUtils (b4j.example.cssutils): a node's inline style.
package b4j.example;

import anywheresoftware.b4j.objects.NodeWrapper;
import javafx.scene.Node;

public class cssutils {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** Sets the one property in the node's inline style, replacing an earlier value of it. */
	public static String _setstyleproperty(NodeWrapper.ConcreteNodeWrapper node, String property, String value) throws Exception {
		Node n = node.getObject();
		StringBuilder style = new StringBuilder();
		for (String part : n.getStyle().split(";")) {
			String p = part.trim();
			int colon = p.indexOf(':');
			if (p.length() > 0 && !(colon < 0 ? p : p.substring(0, colon)).trim().equalsIgnoreCase(property))
				style.append(p).append("; ");
		}
		n.setStyle(style.append(property).append(": ").append(value).append(";").toString());
		return "";
	}
}
