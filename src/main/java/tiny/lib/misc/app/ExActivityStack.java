package tiny.lib.misc.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

import tiny.lib.log.L;

/**
 * Process-wide list of activity records, newest first. Nothing here is synchronized, and records
 * hold weak references so the stack never keeps an activity alive.
 */
public class ExActivityStack
{
	private static final boolean DEBUG = false;
	
	private static final LinkedList<StackRec> activities = new LinkedList<>();
	static ListIterator<StackRec> listIterator()
	{
		return activities.listIterator();
	}
	
	/**
	 * Returns an iterator just past the match, so remove() on it drops that record; null when
	 * activity is null or unmatched.
	 */
	static ListIterator<StackRec> indexOf(Activity activity)
	{
		if(activity != null)
		{
			ListIterator<StackRec> it = listIterator();
			StackRec item;
			while(it.hasNext())
			{
				item = it.next();
				if(item.isSame(activity))
				{
					return it;
				}
			}
		}
		return null;
	}

	static void push(Activity activity)
	{
		final StackRec record = new StackRec(activity);
		// Non-misc activities are never stored: without an instance id a recreated one could not
		// be matched.
		if(record.isMisc)
		{
			//when the screen rotates the activity is created again
			//with the same instance id, so only the reference is updated
			boolean needAdd = true;
			ListIterator<StackRec> it = activities.listIterator();
			while(it.hasNext())
			{
				final StackRec rec = it.next();
				
				// Id and exact class must both match; the record keeps its position and data map.
				if(rec.instId == record.instId && rec.clz == record.clz)
				{
					//NOTE do not remove it from stack
					//just update instance
					//in this case data remains the same
					rec.activity = new WeakReference<>(activity);
					needAdd = false;
					break;
				}
			}
			
			if(needAdd)
			{
				// New records go to the head, which getLastOpened relies on.
				activities.addFirst(record);
			}
		}
		else
		{
			L.w("pushing non misc activity(%s) to stack, ignore", record.clz.getName());
		}
	}
	
	static boolean remove(Activity activity)
	{
		if(activity instanceof IMiscActivity) 
		{
			ListIterator<StackRec> it = indexOf(activity);
			if(it != null)
			{
				it.remove();
				return true;
			}
			return false;
		}
		else
		{
			L.w("remove non misc activity from stack(%s), ignore", activity.getClass().getName());
		}
		return false;
	}
		
	/**
	 * Checks if this activity instance is on stack
	 */
	public static boolean contains(Activity activity)
	{
		return indexOf(activity) != null;
	}
	
	public static ArrayList<StackRec> getActivities(Activity activityObject)
	{
		Class<? extends Activity> filterClass = null;
		if(activityObject != null)
		{
			filterClass = activityObject.getClass();
		}
		return getActivities(filterClass);
	}
	
	public static ArrayList<StackRec> getActivities(Class<? extends Activity> onlyClass)
	{
		// Classes are compared with ==, so subclasses are not included; a null class returns every
		// record in stack order.
		final boolean filter = onlyClass != null;
		
		// The list is a copy, but the records are shared with the stack.
		final ArrayList<StackRec> ret = new ArrayList<>(activities.size());
		
		ListIterator<StackRec> it = listIterator();
		StackRec item;
		while(it.hasNext())
		{
			item = it.next();
			
			if(filter)						
			{
				//if filtering
				if(item.clz != onlyClass) continue;
			}			
			ret.add(item);
		}
		
		return ret;
	}	
	
	public static ArrayList<StackRec> getActivities()
	{
		return getActivities((Class<? extends Activity>)null);
	}

	public static class StackRec
	{
		WeakReference<Activity> activity;

		public final Class<? extends Activity> clz;

		public final boolean isMisc;
		public final int instId;

		/**
		 * Per-instance data; survives rotation because push reuses the record.
		 */
		public final HashMap<String, Object> data;

		StackRec(Activity act)
		{
			clz = act.getClass();
			activity = new WeakReference<>(act);
			isMisc = act instanceof IMiscActivity;
			instId = isMisc ? ((IMiscActivity)act).getActivityInstanceId() : 0;
			data = new HashMap<>();
		}

		@SuppressWarnings("unchecked")
		public <T extends Activity> T getActivity()
		{
			return activity == null ? null : (T) activity.get();
		}

		public IMiscActivity getMisc()
		{
			return isMisc ? (IMiscActivity)getActivity() : null;
		}

		/**
		 * Compares activity instances within rec object
		 * Miscs can compare both by inst id and instance
		 */
		public boolean isSame(Activity other)
		{
			// For miscs an equal instance id alone is enough; the class is not compared.
			if(other instanceof IMiscActivity)
			{
				//for miscs compare both instances and ids
				if(other.equals(getActivity()))
				{
					return true;
				}
				//if same instance id
				if(instId == ((IMiscActivity)other).getActivityInstanceId())
				{
					return true;
				}
			}
			return other.equals(getActivity());
		}
	}

	/**
	 * Not safe! You must surround this method
	 * with synchronization block on currently running activity,
	 * if it is {@link IMiscActivity}
	 */
	public static Map<String, Object> getData(Class<? extends Activity> clz, int instId)
	{
		ListIterator<StackRec> it = listIterator();
		StackRec rec;
		while(it.hasNext())
		{
			rec = it.next();
			if(rec.instId == instId && rec.clz == clz)
			{
				return rec.data;
			}
		}

		L.i("private data not found for %s:%s", clz.getSimpleName(), instId);
		//return a temporary map if the record is not found anymore
		return new HashMap<>();
	}

	public static Map<String, Object> getData(IMiscActivity misc)
	{
		// Raw cast, because getClass on an IMiscActivity is not typed as an Activity class.
		return getData((Class) misc.getClass(), misc.getActivityInstanceId());
	}
	
	/**
	 * Can return currently running activity
	 */
	public static Activity getLastOpened()
	{
		// Head first, so this is the newest record whose activity is still reachable; reclaimed
		// records are skipped but left in place.
		ListIterator<StackRec> it = listIterator();
		StackRec item;
		Activity activity;
		while(it.hasNext())
		{
			item = it.next();
			activity = item.getActivity();
			//check if not reclaimed
			if(activity != null)
			{
				return activity;
			}
		}
		
		//nothing found
		return null;
	}
	
	/**
	 * The result may be outdated at once, so the caller must still check
	 * whether the activity left the stack, e.g. inside a synchronized(Activity) {}
	 * block to ensure activity wasn`t finished!
	 */
	public static boolean isLastOpenedActive()
	{
		boolean result = false;
		Activity act = ExActivityStack.getLastOpened();
		// Non-misc activities cannot report pause state, so they never count as active.
		if(act != null && !act.isFinishing() && act instanceof IMiscActivity)
		{
			IMiscActivity ma = (IMiscActivity)act;
			if(!ma.isDestroyed() && !ma.isPaused())
			{
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Finishes all other instances of the same activity class even if they are running
	 */
	@Deprecated
	public static void finishOtherInstances(Activity activityObject)
	{
		ArrayList<StackRec> others = getActivities(activityObject);
		if(others.size() < 1) return;
		
		ListIterator<StackRec> it = others.listIterator();
		StackRec item;
		while(it.hasNext())
		{
			item = it.next();
			if(item.isSame(activityObject))
			{
				it.remove();
				break;
			}
		}
		others.remove(activityObject);
		if(others.size() < 1) return;
		finish(others);
	}	
	
	public static void finish(ArrayList<StackRec> activities)
	{
		Activity act;
		// A reclaimed reference gives null; the resulting exception is caught and that record
		// skipped. Finishing an ExActivity removes it from the stack, not from this list.
		for(StackRec rec : activities)
		{
			try
			{
				act = rec.getActivity();
				if(act.isFinishing()) continue;
				
				act.finish();
			}
			catch(Exception e)
			{
				//reclaimed activities are skipped
				continue;
			}
		}
	}
}
