/*
 * Names three places where a switch can be put: first, last, or just before the last.
 */
package tiny.lib.misc.ui;

public enum SwitchPosition {
    First,
    Last,
    BeforeLast,
}
