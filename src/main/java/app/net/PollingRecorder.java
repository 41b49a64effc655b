/*
 * Counts how often each polling interval is recorded and saves the counts in the PollingRecord
 * preferences, with the interval as text for the key. load must run before the other methods, and
 * later load calls are ignored, so the first context is kept. The inverted sortedRecords map is
 * rebuilt after every change.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.Logger;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedMap;
import java.util.TreeMap;

public class PollingRecorder {
	public static PollingRecorder instance=new PollingRecorder();
	private Context context;
	private Map<Integer, Integer> records=null;
	// times -> interval
	private SortedMap<Integer, Integer> sortedRecords=null;
	
	private void save() {
		SharedPreferences sp = context.getSharedPreferences("PollingRecord", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		for (Map.Entry<Integer, Integer> r:records.entrySet())
			edit.putInt(r.getKey().toString(), r.getValue());
		
		edit.commit();
	}
	
	private void logRecords() {
		for (Map.Entry<Integer, Integer> r:records.entrySet())
			Logger.cardDebug("record Interval=" +r.getKey()+ ":times="+r.getValue().toString());
	}
	
	private void rebuildSorted() {
		sortedRecords=new TreeMap<Integer, Integer>();
		for (Map.Entry<Integer, Integer> r:records.entrySet())
			sortedRecords.put(r.getValue(), r.getKey());		
	}
	
	public Integer getMostFrequentInterval() {
		try {
			logRecords();
			// lastKey is the highest count. On a tie, the larger interval wins, because it
			// overwrote the smaller one during the rebuild: {30:2, 60:2} gives 60. An empty map
			// throws, so the method returns null.
			return sortedRecords.get(sortedRecords.lastKey());
		} catch (NoSuchElementException nse) {
		return null;
		}
	}
	
	public void load(Context context) {
		if (records!=null) return;
		this.context=context;
		SharedPreferences res = context.getSharedPreferences("PollingRecord", Context.MODE_PRIVATE);	
		Map<String,?> entries = res.getAll();
		records=new TreeMap<Integer, Integer>();
	
		for (Map.Entry<String, ?> e : entries.entrySet())	{
			records.put(Integer.parseInt(e.getKey()),Integer.parseInt(e.getValue().toString()));
			Logger.cardDebug("record Interval=" +e.getKey()+ ":times="+e.getValue().toString());
		}
		rebuildSorted();
	}
	
	public void recordInterval(int interval) {
		if (records.containsKey(interval))
			records.put(interval, records.get(interval)+1);
		else 
			records.put(interval, 1);
		rebuildSorted();
		save();
	}
	
}
