/*
 * Holds a vibration setting that round-trips through a compact string such as "1 v100 w100 r3"
 * (enabled flag, pulse, pause, pulse count) and travels in a Parcel as that string. Deserializing
 * resets defaults, then accepts a legacy "count-level" form, then the compact form, and otherwise
 * keeps the raw text in pattern with vibration off. getVibratePattern expands the setting into an
 * off/on timing array that Vibrate plays once.
 */
package tiny.lib.misc.preference;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

public class VibrateType implements Parcelable {
	private static final boolean DEBUG = false;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serialize());
	}

	public static final Parcelable.Creator<VibrateType> CREATOR = new Parcelable.Creator<VibrateType>() {
		public VibrateType createFromParcel(Parcel in) {
			return new VibrateType(in);
		}

		public VibrateType[] newArray(int size) {
			return new VibrateType[size];
		}
	};

	public VibrateType(Parcel in) {
		this(in.readString());
	}

	public VibrateType() {
		this((String) null);
	}

	public VibrateType(String ser) {
		deserialize(ser);
	}

	/**
	 * Writes only the enabled flag and the three numbers; type and pattern are not written.
	 */
	public String serialize() {
		return String.format("%d v%d w%d r%d", enabled ? 1 : 0, pulseLength,
				pauseLength, pulseCount);
	}

	public String toString() {
		return "vibrate{" + serialize() + "}";
	}

	public boolean enabled;

	/**
	 * Alternates pause and pulse, then zeroes the first pause so vibration starts at once; e.g. 2
	 * pulses of 80ms with 240ms pauses give [0, 80, 240, 80]. Disabled or zero-count settings give
	 * null.
	 */
	public long[] getVibratePattern() {
		long[] result = null;
		if (enabled && pulseCount >= 1) {
			result = new long[pulseCount * 2];
			for (int i = 0; i < pulseCount; ++i) {
				result[i * 2 + 0] = pauseLength;
				result[i * 2 + 1] = pulseLength;
			}
			result[0] = 0;
		}
		return result;
	}

	public enum VType {
		Simple, Pattern
	};

	public VType type;
	public int pulseCount;
	public int pulseLength;
	public int pauseLength;
	public String pattern;

	/**
	 * Null or empty input leaves the defaults: disabled, 0 pulses, 100ms pulse and pause.
	 */
	private void deserialize(String s) {
		enabled = false;
		type = VType.Simple;
		pulseCount = 0;
		pulseLength = 100;
		pauseLength = 100;
		pattern = null;

		if (s == null || s.length() == 0)
			return;

		if (tryParseV1(s))
			return;

		if (tryParseSimple(s))
			return;

		// Unrecognized text is kept but leaves enabled false, so it produces no vibration.
		pattern = s;
		return;
	}

    /**
     * Accepts counts 1 to 3 and levels low/med/high; e.g. "2-med" gives 2 pulses of 80ms with
     * 240ms pauses, while "4-low" or "1-max" return false.
     */
    private boolean tryParseV1(String vtype) {
        int vibrateRepeatCount = 0;
        if (vtype.startsWith("1-"))
            vibrateRepeatCount = 1;
        else if (vtype.startsWith("2-"))
            vibrateRepeatCount = 2;
        else if (vtype.startsWith("3-"))
            vibrateRepeatCount = 3;

        if (vibrateRepeatCount == 0)
            return false;

        String s = vtype.substring(2);
        int vibrateLength = 0;

        if (s.equals("low"))
            vibrateLength = 40;
        else if (s.equals("med"))
            vibrateLength = 80;
        else if (s.equals("high"))
            vibrateLength = 180;

        if (vibrateLength == 0)
            return false;

        enabled = true;
        type = VType.Simple;
        pulseCount = vibrateRepeatCount;
        pulseLength = vibrateLength;
        pauseLength = 240;
        return true;
    }

	/**
	 * The enabled flag is a single digit and spaces between fields are optional, so "1v100w100r3"
	 * matches too.
	 */
	static Pattern simplePattern = Pattern.compile("(\\d)\\s*v(\\d+)\\s*w(\\d+)\\s*r(\\d+)");

	private boolean tryParseSimple(String vtype) {
		Matcher m = simplePattern.matcher(vtype);
		if (!m.matches())
			return false;

		type = VType.Simple;
		// Any nonzero digit enables vibration.
		enabled = (0 != Integer.parseInt(m.group(1)));
		pulseLength = Integer.parseInt(m.group(2));
		pauseLength = Integer.parseInt(m.group(3));
		pulseCount = Integer.parseInt(m.group(4));
		return true;
	}

	public void vibrate() {
		Vibrate(this);
	}

	/**
	 * Returns true only when a non-empty pattern was passed to the Vibrator; null input, a missing
	 * service or a disabled setting give false.
	 */
	public static boolean Vibrate(VibrateType vtype) {
		boolean result = false;
		if (null != vtype) {
			Vibrator v = (Vibrator) ExFactory.getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
			if (null == v) {
				L.w("Can't get Vibrator service");
			} else {
				long pattern[] = vtype.getVibratePattern();
				if (null != pattern && pattern.length != 0) {
					v.vibrate(pattern, -1); // -1 means no repeat
					result = true;
				}
			}
		}
		return result;
	}
}
