package tiny.lib.misc.app;

/**
 * getID documents the rule that ids must be positive; zero and negative ids are not allowed.
 */
public interface EntryWithID
{
	/**
	 * must return positive integer
	 * non-positive IDs are prohibited
	 */
	public int getID();
}
