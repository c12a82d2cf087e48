package tiny.lib.misc.content;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * A ContextWrapper base for helpers (such as ExViewHolder) that act as a Context of their own.
 */
public class ExContextWrapper extends ContextWrapper
{
    public ExContextWrapper(Context base)
    {
        super(base);
    }
}
