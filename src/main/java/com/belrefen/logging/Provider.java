package com.belrefen.logging;

/**
 * Provides values for some other object.
 *
 * By separating this from {@link LazyValue}, other forms of laziness/synchronization
 * can be implemented.
 */
public interface Provider<T>
{
	/**
	 * Provides a value to an object that needs it.
	 */
	T get();
}
