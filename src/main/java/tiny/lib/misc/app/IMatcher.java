/*
 * Renderer that also tests items against a text constraint using a match kind.
 */
package tiny.lib.misc.app;

public interface IMatcher<T> extends IRenderer<T> {

	public enum MatchKind {
		ANY, WORD, EXACT
	}

	public boolean matches(T object, String constraint, MatchKind matchKind);
}
