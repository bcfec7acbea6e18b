/*
 * Tells whether the current thread's name starts with the debug-thread prefix.
 */
package de.lanritro.x4.adapter.useridentity.debug;

@Deprecated(forRemoval = true)
public class DebugDetection {

	private DebugDetection()
	{
		
	}

	
	public static boolean isDebugThread() {
		// Case-sensitive match; the bare prefix alone also counts.
		if(Thread.currentThread().getName().startsWith("Debug-Thread-"))
			return true;
		return false;
	}
	
}
